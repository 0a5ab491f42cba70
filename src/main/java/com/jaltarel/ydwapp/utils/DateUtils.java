/*
 * Converts between date text, second-based Unix timestamps and display labels, all in the device's
 * default time zone. The parsing methods read text with a pattern and return whole seconds as a
 * decimal string, or null when parsing fails. The formatting methods read a seconds string, scale
 * it to milliseconds and format it with a fixed pattern. The weekday helpers map
 * Calendar.DAY_OF_WEEK to Chinese labels, and the relative-day helpers compare a parsed date's
 * YEAR and DAY_OF_YEAR with the current time. The only shared state is DateLocal, the per-thread
 * "yyyy年MM月dd日" parser behind getDateFormat; every other formatter is created anew on each call.
 */
package com.jaltarel.ydwapp.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Holds one SimpleDateFormat per thread, because a SimpleDateFormat instance is not
     * thread-safe. It starts empty on each thread and is filled lazily by getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    /**
     * Day-offset codes returned by JudgmentDay, getDateToday and getDateToString. Their values 0,
     * -1 and 1 equal the DAY_OF_YEAR differences they stand for, so the difference can be compared
     * or switched on directly.
     */
    private final static int TODAY = 0;
    private final static int YESTERDY = -1;
    private final static int TOMORROWDAT = 1;
    /**
     * Within one year a DAY_OF_YEAR difference stays between -365 and 365, so 10000 can never be
     * mistaken for a real offset.
     */
    private final static int OTHER_DAY = 10000;


    /**
     * Formats the current moment with seconds, using the default locale and time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTodayDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Gives the same text as getTodayDateTime without the seconds field.
     */
    public static String getCurrentTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());

    }

    /**
     * This method is not static, so callers need a DateUtils instance. The text must match the
     * Chinese year-to-second pattern and is read in the default time zone. parse(String) reads
     * from the start of the text and may stop before its end, so trailing characters do not make
     * it fail.
     */
    public   String data(String time)  {

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒", Locale.CHINA);
        Date date =null;
        String times = null ;
        try {
            date = format.parse(time);
            // The millisecond value is divided down to whole seconds. A parse failure ends in the
            // catch, and null is returned.
            times =String.valueOf(date.getTime() / 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
        return times;
    }


    /**
     * The pattern stops at minutes, so a successful result is always a multiple of 60 seconds.
     */
    public static String data1(String time)  {
        // The seconds are taken as in data; text that does not match the pattern gives null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date =null;
        String times = null ;
        try {
            date = format.parse(time);
            times =String.valueOf(date.getTime() / 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 获取当前时间指定格式
     *
     * @return
     */
    public static String getTodayDateTimes() {
        // Shows only the two-digit month and day of the current date.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Reads the hyphen-only pattern that timesOne writes, so a seconds value formatted there comes
     * back unchanged.
     */
    public static String dataOne(String time)  {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        Date date =null;
        String times = null ;
        try {
            date = format.parse(time);
            times =String.valueOf(date.getTime() / 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
        return times;
    }

    /**
     * The pattern has no time fields, so the result is local midnight of that day in seconds. It
     * is a multiple of 86400 only when the default zone is UTC.
     */
    public static String dataOne1(String time)  {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date =null;
        String times = null ;
        try {
            date = format.parse(time);
            times =String.valueOf(date.getTime() / 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
        return times;
    }

    /**
     * design is any SimpleDateFormat pattern, read with Locale.CHINA. The result is in whole
     * seconds as in data and is null on failure.
     */
    public static String getTimestamp(String time,String design ) {
        // The formatter is built before the try block, so an invalid pattern throws
        // IllegalArgumentException to the caller instead of giving null.
        SimpleDateFormat format = new SimpleDateFormat(design, Locale.CHINA);
        Date date =null;
        String times = null ;
        try {
            date = format.parse(time);
            times =String.valueOf(date.getTime() / 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 秒级时间戳转化时间
     */
    @SuppressLint("SimpleDateFormat")
    public static  String times(String cc_time) {
        // cc_time holds seconds. It must be plain decimal digits within int range, or Long.valueOf
        // or Integer.parseInt throws NumberFormatException. The result uses the same pattern that
        // data parses, so data turns it back into the same seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        // times is an int, but multiplying by the long 1000L widens it first, so the millisecond
        // value cannot overflow.
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }

    /**
     * 秒级时间戳转化时间
     */
    @SuppressLint("SimpleDateFormat")
    public static  String timedate(String cc_time) {
        // Has the same int-range precondition as times(String). The explicit long cast gives the
        // same product as the implicit widening used by the sibling methods.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date((long)times * 1000L));
        return re_time;
    }

    /**
     * 时间戳转换成日期格式字符串
     * @param seconds 精确到秒的字符串
     * @return
     */
    public static String stampToDate(String seconds) {
    	// Only a 10-digit string is taken as seconds, and appending "000" multiplies it by 1000 as
    	// text, so 1234567890 becomes 1234567890000 milliseconds. Any other length is used as
    	// milliseconds as it stands, so a 9-digit seconds value would be read as milliseconds.
    	// Non-digit text makes the Long constructor throw NumberFormatException.
    	if(seconds.length() == 10){
    		seconds += "000";
    	}
        String format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Long timestamp = new Long(seconds);
        String date = simpleDateFormat.format(new Date(timestamp));
        return date;
    }

    /**
     * 秒级时间戳转化时间
     */
    @SuppressLint("SimpleDateFormat")
    public static  String timedate1(String cc_time) {
        // Formats the date part only; the seconds value must fit in an int, as in times(String).
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }

    /**
     * 秒级时间戳转化时间
     */
    @SuppressLint("SimpleDateFormat")
    public static  String timedateHM(String cc_time) {
        // Keeps only the 24-hour clock time, so two timestamps on different days can give the same
        // text.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }


    /**秒级时间戳转化时间  yyyy年MM月dd日  HH:mm*/
    @SuppressLint("SimpleDateFormat")
    public static  String timet(String cc_time) {
        // Its output begins with the "yyyy年MM月dd日" date that getDateFormat reads, which is why
        // getDateToday can format with this method and parse the result back.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }
    /**
     * Gives the four-digit year of a seconds timestamp. The no-argument year() is a separate
     * overload that returns the current year as a number.
     */
    @SuppressLint("SimpleDateFormat")
    public static String year(String cc_time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }

    /**
     * Gives the month zero-padded to two digits, from "01" to "12". This differs from month(),
     * which returns an unpadded number.
     */
    @SuppressLint("SimpleDateFormat")
    public static  String month(String cc_time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }
    /**
     * 秒级时间戳转化时间格式 yyyy/MM/dd,HH:mm
     * */
    @SuppressLint("SimpleDateFormat")
    public static  String  timeslash(String cc_time) {
        // The comma separates date and time with no space; the seconds value must fit in an int.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd,HH:mm");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }
    /**
     * 秒级时间戳转化时间格式 yyyy/MM/dd
     * */
    @SuppressLint("SimpleDateFormat")
    public static  String timeslashData(String cc_time) {
        // Unlike its siblings, this method multiplies the long value directly, so it also accepts
        // second counts beyond int range.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        long time = Long.valueOf(cc_time);
        String re_time = formatter.format(new Date(time * 1000L));
        return re_time;
    }
    /**秒级时间戳转化时间  HH:mm*/
    @SuppressLint("SimpleDateFormat")
    public static  String timeMinute(String cc_time) {
        // Produces the same text as timedateHM for the same input.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }
    /**
     * The date digits are written without separators, followed by a space and the 24-hour time.
     */
    @SuppressLint("SimpleDateFormat")
    public static  String tim(String cc_time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }
    /**秒级时间戳转化时间  yyyy-MM-dd  HH:mm*/
    @SuppressLint("SimpleDateFormat")
    public static  String time(String cc_time) {
        // Produces the same layout that data1 parses, so data1 returns the input rounded down to
        // the minute.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }
    /**毫秒转化时间  MM月dd日  #  HH:mm*/
    @SuppressLint("SimpleDateFormat")
    public static String times(long cc_time) {
        // Unlike the String overloads, cc_time here is in milliseconds. The "#" in the pattern is
        // only a placeholder: the month and day digits can never contain it, so replaceAll swaps
        // exactly that one character for the short weekday label from getWeek(long).
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日  #  HH:mm");
        String re_time = null;
        re_time = formatter.format(new Date( cc_time)).replaceAll("#",getWeek(cc_time));
        return re_time;
    }

    /**毫秒转化时间   根据时间戳获取补上星期几*/
    private static String getWeek(long cc_time) {
        // Calendar gives DAY_OF_WEEK values 1 to 7 with 1 for Sunday. Each value has its own test,
        // so week ends up holding one of the seven short labels.
        String week=null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date( cc_time));
        int wek=cal.get(Calendar.DAY_OF_WEEK);
        if (wek==1){
            week="周日";
        }
        if (wek==2){
            week="周一";
        }
        if (wek==3){
            week="周二";
        }
        if (wek==4){
            week="周三";
        }
        if (wek==5){
            week="周四";
        }
        if (wek==6){
            week="周五";
        }
        if (wek==7){
            week="周六";
        }
        return  week;

    }

    /**获取当前的星期几*/
    public static String getWeek() {
        // Reads the weekday of the current moment and returns the long labels. The default branch
        // yields an empty string rather than null.
        String week=null;
        Calendar cal = Calendar.getInstance();
        int wek=cal.get(Calendar.DAY_OF_WEEK);
        switch (wek) {
            case Calendar.SUNDAY:
                week = "星期日";
                break;
            case Calendar.MONDAY:
                week = "星期一";
                break;
            case Calendar.TUESDAY:
                week = "星期二";
                break;
            case Calendar.WEDNESDAY:
                week = "星期三";
                break;
            case Calendar.THURSDAY:
                week = "星期四";
                break;
            case Calendar.FRIDAY:
                week = "星期五";
                break;
            case Calendar.SATURDAY:
                week = "星期六";
                break;
            default:
                week = "";
                break;
        }
        return  week;

    }



    /**
     * 秒级时间戳转换成时间
     *
     * @param cc_time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public String timesOne(String cc_time) {
        // An instance method whose output is the hyphen layout that dataOne parses and weekOne
        // reads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }

    /**
     * 秒级时间戳转化时间
     *
     * @param cc_time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String timesTwo(String cc_time) {
        // Produces the same text as timedate1 for the same input.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        return re_time;
    }

    /**
     * 秒级时间戳转日期，得到年月日时分秒数组
     * @param cc_time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String[] timestamp(String cc_time) {
        // Formats the seconds with every field followed by a unit character.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time = null;
        re_time = formatter.format(new Date(times * 1000L));
        // Splitting on any of the six unit characters yields the numeric parts. String.split drops
        // the trailing empty string after the final 秒, so the array holds six zero-padded strings:
        // year, month, day, hour, minute and second.
        String []re_times =  re_time.split("[年月日时分秒]");
        return re_times;
    }
    
    /**
     * 时间戳的方式获取毫秒的日期格式
     *
     * @param times 时间戳
     * @param type :yyyy-MM-dd is 只有日期"/""yyyy年MM月dd日  HH:mm  "是有日期和时间
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private static String getDateTimeByMillisecond(String times, String type) {
        // times must already be in milliseconds; getDateAndWeek appends "000" to a seconds string
        // before calling. type is any SimpleDateFormat pattern.
        Date date = new Date(Long.valueOf(times));
        // 初始化一个指定类型的SimpleDateFormat类
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        String dateStr = sdf.format(date);
        return dateStr;
    }
    
    /**
     * 把日期字符串以年月日时分秒来分割成数组
     *
     */
    public String[] division(String time) {
        // Splits with the same character class as timestamp but does no parsing, so any text is
        // accepted and a string without unit characters comes back as a one-element array.
        String[] as = time.split("[年月日时分秒]");
        return as;
    }

    /**
     * 时间戳装换星期  返回为字符串
     */

    @SuppressLint("SimpleDateFormat")
    public static  String changeweek(String cc_time) {
        // Formats the seconds to text and parses it back with the same pattern to get a Date for
        // the Calendar. The input has no fraction of a second, so the round trip yields the same
        // instant. The seconds value must fit in an int.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time =  formatter.format(new Date(times * 1000L));
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        int weekindex = 0;
        try {
            Date date = format.parse(re_time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            weekindex =calendar.get(Calendar.DAY_OF_WEEK);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // weekindex stays 0 only when the parse in the try block failed, and then none of the
        // seven tests match and null is returned.
        if (weekindex==1) {
            return "星期日";
        }
        if (weekindex==2){
            return "星期一";
        }
        if (weekindex==3){
            return "星期二";
        }
        if(weekindex==4){
            return "星期三";
        }
        if(weekindex==5){
            return "星期四";
        }
        if (weekindex==6){
            return "星期五";
        }
        if (weekindex==7){
            return "星期六";
        }
        return null;
    }
    /** 时间戳装换星期  返回为字符串获取日期sting +“  ” +装换星期  返回为字符串*/
    public static String getDateAndWeek(String cc_time,String type ) {
        // cc_time is in seconds. "000" turns it into milliseconds for the date part, while
        // changeweekOne takes the seconds directly. With type "yyyy-MM-dd" the result is the date,
        // two spaces, then the long weekday label.
        String datestr =getDateTimeByMillisecond(cc_time+"000",type);
        String weekstr =changeweekOne(cc_time);
        return datestr+"  "+weekstr;
    }
    /**
     * 时间戳装换星期  返回为字符串
     */
    @SuppressLint("SimpleDateFormat")
    private static  String changeweekOne(String cc_time) {
        // Works like changeweek, but round-trips through the hyphen pattern instead of the Chinese
        // one; either way the weekday comes from the same instant.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        long time = Long.valueOf(cc_time);
        int times = Integer.parseInt(cc_time);
        String re_time =  formatter.format(new Date(times * 1000L));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        int weekindex = 0;
        try {
            Date date = format.parse(re_time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            weekindex =calendar.get(Calendar.DAY_OF_WEEK);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if (weekindex==1) {
            return "星期日";
        }
        if (weekindex==2){
            return "星期一";
        }
        if (weekindex==3){
            return "星期二";
        }
        if(weekindex==4){
            return "星期三";
        }
        if(weekindex==5){
            return "星期四";
        }
        if (weekindex==6){
            return "星期五";
        }
        if (weekindex==7){
            return "星期六";
        }
        return null;
    }
    /**
     * 判断给定日期是星期几
     *
     * @param times 需要判断的时间
     * @return 判断结果
     */
    @SuppressLint("SimpleDateFormat")
    public String week(String times) {
        // Unlike changeweek, this takes already formatted Chinese year-to-second text. Text that
        // does not parse leaves weekindex at 0 and gives null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        int weekindex = 0;
        try {
            Date date = format.parse(times);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            weekindex =calendar.get(Calendar.DAY_OF_WEEK);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if (weekindex==1) {
            return "星期日";
        }
        if (weekindex==2){
            return "星期一";
        }
        if (weekindex==3){
            return "星期二";
        }
        if(weekindex==4){
            return "星期三";
        }
        if(weekindex==5){
            return "星期四";
        }
        if (weekindex==6){
            return "星期五";
        }
        if (weekindex==7){
            return "星期六";
        }
        return null;
    }
    /**
     * 判断给定日期是星期几
     *
     * @param times 需要判断的时间
     * @return 判断结果
     */
    @SuppressLint("SimpleDateFormat")
    public  String weekOne(String times) {
        // Takes text in the hyphen layout that timesOne produces and returns null when it does not
        // parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        int weekindex = 0;
        try {
            Date date = format.parse(times);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            weekindex =calendar.get(Calendar.DAY_OF_WEEK);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if (weekindex==1) {
            return "星期日";
        }
        if (weekindex==2){
            return "星期一";
        }
        if (weekindex==3){
            return "星期二";
        }
        if(weekindex==4){
            return "星期三";
        }
        if(weekindex==5){
            return "星期四";
        }
        if (weekindex==6){
            return "星期五";
        }
        if (weekindex==7){
            return "星期六";
        }
        return null;
    }

    /**
     * 秒转化为时间格式
     * @param time
     * @return
     */
    public static String cal(int time) {
        // i is the part of time left over past whole hours. When time is above 3600, only that
        // remainder is split into minutes and seconds: 3725 gives i = 125, so min = 2 and second =
        // 5, and the result is "2分5秒".
        int i = time % 3600;
        int min = 0;
        int second = 0;
        if (time > 3600) {
            int hour = time / 3600;
            if (i != 0) {
                if (i >= 60) {
                    min = i / 60;
                    int j = i % 60;
                    if (j != 0) {
                        second = j;
                    }
                } else {
                    second = i;
                }
            }
        } else {
            // Up to and including 3600, the whole value is split: 75 gives "1分15秒" and 3600 gives
            // "60分0秒".
            min = time / 60;
            int k = time % 60;
            if (k != 0) {
                second = k;
            }
        }
        return (min + "分" + second + "秒");
    }

    /**
     * 判断当前系统时间是否在指定时间的范围内
     *
     * @param beginHour   开始时间 小時
     * @param beginMin    开始时间 分钟
     *                    需要判断的时间 如20:33
     * @return
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin) {
        // Decides whether today's beginHour:beginMin falls within the next 20 minutes. startTime
        // takes today's date and the current second from the current time, and only its hour and
        // minute are replaced.
        boolean result = false;
        final long aDayInMillis = 1000 * 60 * 60 * 24;//毫秒数
        final long currentTimeMillis = System.currentTimeMillis();//得到当前的毫秒数
        Time now = new Time();
        now.set(currentTimeMillis);//设置此时的毫秒数

        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = beginHour;//设置开始的小时
        startTime.minute = beginMin;//设置开始的分钟


        Date da = new Date(currentTimeMillis);

        // Truncates the current time to whole seconds and adds 1200 seconds, which puts endTime 20
        // minutes ahead of now.
        final long endMillins = da.getTime() / 1000 + 60 * 20;//当前的秒数+20分钟

        da.setTime(endMillins * 1000);//重新设置data时间

        Time endTime = new Time();

        endTime.set(endMillins * 1000);//结束时间的毫秒数设置到datetime中

        boolean nowBeforeEnd = now.before(endTime);

        if(!nowBeforeEnd){

            now.set(now.toMillis(true)-aDayInMillis);

            if (!startTime.before(now) && !startTime.after(endTime)) {

                result = true;

            }

            now.set(now.toMillis(true)+aDayInMillis);

            if (startTime.before(now)) {

                return result;

            }

        }else {

            // Here the result is true only when startTime is neither before now nor after endTime.
            // For example, with now at 10:00 a start of 10:15 gives true, while 09:50 or 10:30
            // gives false.
            if (startTime.before(now) || startTime.after(endTime)) {

                return result;

            }

        }

        return true;

    }
    @SuppressLint("SimpleDateFormat")
    public static  String getTimeStateNew(String timestamp){

        //将String转换为时间戳
        long finallyDate;
        // A value from 10^9 up to but not including 10^12 is taken as seconds and multiplied by
        // 1000. Anything else is used as milliseconds, so 1234567890 becomes 1234567890000 while a
        // 13-digit value passes through unchanged.
        Long k = Long.valueOf(timestamp);
       if(k/(long)(1000000000000L) < 1 && k/(long)(1000000000L) >= 1){
           Long d = k * 1000L;
           finallyDate = d;
       } else {
           /*  将表示毫秒值的字符串转换成毫秒数  */
           finallyDate = k;
       }
        Timestamp time = new Timestamp(finallyDate);
        /*  将获取到的系统的毫秒数转换为Timestamp  */
        Timestamp time2 = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        long diff = time2.getTime()-time.getTime();
        // days counts whole 24-hour spans, not calendar days: an item from 30 hours ago gives days
        // = 1 and "1天前", while one from 5 hours ago gives days = 0, then hours = 5 and "5小时前".
        long days = diff/(1000*60*60*24);

        // Three or more elapsed days switch to the plain yyyy-MM-dd date. A future time makes diff
        // negative, so days, hours and minutes are all below 1 and the result is "刚刚".
        if(3 > days){
            if(2 >= days && 1 <= days){
                return days + "天前";
            }
            long hours = diff/(1000 * 60 * 60);
            if(1 <= hours){
                return hours + "小时前";
            }
            long minutes = diff/(1000 * 60);
            if(1 <= minutes){
                return minutes + "分钟前";
            }

            return "刚刚";
        }else {
            return simpleDateFormat.format(time);
        }
    }
    /**
     * 判断给定时间与当前是否同一天
     *
     * @param givenTime 给定时间，毫秒
     * @return 0表示同一天，1表示给定时间的下一天，-1表示给定时间前一天，其它表示跨天
     */
    public static int getTodayOrYesterday(long givenTime) {
        // Both instants are shifted by the zone's raw UTC offset and divided by the length of a
        // day to get local day indices, and their difference is the result. A given time on the
        // next local day gives 1, the previous day gives -1 and the same day gives 0.
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        int offset = timeZone.getRawOffset();//当前时区与UTC相差的毫秒数
        long timeStampNow = System.currentTimeMillis();
        long index = (timeStampNow + offset) / (24 * 3600 * 1000);
        long index1 = (givenTime + offset) / (24 * 3600 * 1000);
        return (int) (index1 - index);
    }
    
	/**
     * 判断日期是否是今天，如果是今天、之后、之前返回0、1、-1，其余的返回空
     *
     * @param mData
     * @return
     */
    public static Integer getDateToday(String mData) throws ParseException {
        // mData is a seconds string. timet formats it, and getDateFormat parses back only the
        // leading date, giving local midnight of that day. Only the same YEAR together with the
        // same DAY_OF_YEAR counts as TODAY.
        Calendar currCal = Calendar.getInstance();
        currCal.setTime(new Date(System.currentTimeMillis()));
        Calendar targCal = Calendar.getInstance();
        String dateStr = timet(mData);
        targCal.setTime(getDateFormat().parse(dateStr));
        if ((targCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR))
                &&
                (targCal.get(Calendar.DAY_OF_YEAR) - currCal.get(Calendar.DAY_OF_YEAR) == 0)) {
            return TODAY;
        } else {
            Date mDate = new Date(Long.parseLong(mData) * 1000L);
            Calendar mCalendar = Calendar.getInstance();
            // Builds today's local midnight with the deprecated Date constructor, which takes the
            // year minus 1900 and a zero-based month. Any instant after it that is not today lies
            // on a later day and yields 1, and any instant before it yields -1.
            Date mCurrentDate = new Date(mCalendar.get(Calendar.YEAR) - 1900,
                    mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH));
            if (mDate.after(mCurrentDate)) {
                return TOMORROWDAT;
            } else if (mDate.before(mCurrentDate)) {
                return YESTERDY;
            }
        }
        return null;
    }
    
    /**
     * 输入时间戳，判断与当前日期的关系
     * 返回0表示今天，1表示明天以后，-1表示昨天以前
     * */
    public static Integer getDateToString(String cc_time) {
        // Sorts the seconds value into three ranges: at or after tomorrow's midnight gives 1,
        // before today's midnight gives -1, and anything in between gives 0. It must be decimal
        // digits, or parseLong throws NumberFormatException.
        Date mDate = new Date(Long.parseLong(cc_time) * 1000L);
    	Calendar mCalendar = Calendar.getInstance();
        Date mCurrentDate = new Date(mCalendar.get(Calendar.YEAR) - 1900,
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        // The deprecated Date constructor normalizes an overflowing day, so adding 1 on the last
        // day of a month rolls over to the first day of the next month.
        Date mNextDate = new Date(mCurrentDate.getYear(), mCurrentDate.getMonth(),
                mCurrentDate.getDate() + 1);
        if (!mDate.before(mNextDate)) {
            return TOMORROWDAT;
        } else if (mDate.before(mCurrentDate)) {
            return YESTERDY;
        }
        return TODAY;
    }


    /**
     * 每个线程的formator
     *
     * @return
     */
    public static SimpleDateFormat getDateFormat() {
        // Created on a thread's first call and then reused by IsToday, IsYesterday, IsTomorrowday,
        // JudgmentDay and getDateToday on that thread. It is never replaced, so callers must not
        // change its pattern.
        if (DateLocal.get() == null) {
            DateLocal.set(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA));
        }
        return DateLocal.get();

    }

    /**
     * @param strDate 时间
     * @return 转换后的时间
     */
    public static String getTitleDay(String strDate) {
        // strDate must begin with a "yyyy年MM月dd日" date. The checks run in the order today,
        // yesterday, tomorrow; any other day returns the input unchanged, and text that fails to
        // parse returns an empty string.
        try {
            boolean istoday = IsToday(strDate);
            boolean IsYesterday = IsYesterday(strDate);
            boolean IsTomorrowday = IsTomorrowday(strDate);

            if (istoday) {
                return "今天";
            } else if (IsYesterday) {
                return "昨天";
            } else if (IsTomorrowday) {
                return "明天";
            } else {
                return strDate;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 以今天为参照，判断当前日期是今天还是昨天还是明天
     *
     * @return 与当前事件的时间差
     */
    public static int JudgmentDay(String mdata) throws ParseException {
        // Same-day, next-day and previous-day results need both dates in the same calendar year.
        // So when today is the first day of a year, the last day of the previous year gives
        // OTHER_DAY, not YESTERDY.
        Calendar currCal = Calendar.getInstance();
        currCal.setTime(new Date(System.currentTimeMillis()));
        Calendar targCal = Calendar.getInstance();
        targCal.setTime(getDateFormat().parse(mdata));
        if ((targCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR))) {
            switch (targCal.get(Calendar.DAY_OF_YEAR) - currCal.get(Calendar.DAY_OF_YEAR)) {
                case TODAY:
                    return TODAY;
                case TOMORROWDAT:
                    return TOMORROWDAT;
                case YESTERDY:
                    return YESTERDY;
                default:
                    break;
            }
        }
        return OTHER_DAY;
    }


    /**
     * 判断给定字符串时间是否为昨天
     *
     * @param mdata
     * @return 判断结果
     */
    public static boolean IsYesterday(String mdata) throws ParseException {
        // Parses the date with the per-thread formatter and needs a day-of-year difference of
        // exactly -1 within the same year. A ParseException propagates to the caller.
        Calendar currCal = Calendar.getInstance();
        currCal.setTime(new Date(System.currentTimeMillis()));
        Calendar targCal = Calendar.getInstance();
        targCal.setTime(getDateFormat().parse(mdata));
        return (targCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR))
                &&
                (targCal.get(Calendar.DAY_OF_YEAR) - currCal.get(Calendar.DAY_OF_YEAR) == YESTERDY);
    }


    /**
     * 判断给定字符串时间是否为今日
     *
     * @param mdata
     * @return boolean
     */
    public static boolean IsToday(String mdata) throws ParseException {
        // True only when the parsed date has the current year and day of year; the time of day
        // plays no part.
        Calendar currCal = Calendar.getInstance();
        currCal.setTime(new Date(System.currentTimeMillis()));
        Calendar targCal = Calendar.getInstance();
        targCal.setTime(getDateFormat().parse(mdata));
        return (targCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR))
                &&
                (targCal.get(Calendar.DAY_OF_YEAR) - currCal.get(Calendar.DAY_OF_YEAR) == TODAY);
    }

    /**
     * 判断给定字符串时间是否为明天
     *
     * @param mdata
     * @return boolean
     */
    public static boolean IsTomorrowday(String mdata) throws ParseException {
        // Needs a difference of exactly +1 within the same year, so the first day of next year
        // never counts as tomorrow.
        Calendar currCal = Calendar.getInstance();
        currCal.setTime(new Date(System.currentTimeMillis()));
        Calendar targCal = Calendar.getInstance();
        targCal.setTime(getDateFormat().parse(mdata));
        return (targCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR))
                &&
                (targCal.get(Calendar.DAY_OF_YEAR) - currCal.get(Calendar.DAY_OF_YEAR) == TOMORROWDAT);

    }

    /**
     * 日历
     */
    public static Integer year() {
        // Returns the current year in the default time zone.
        Calendar currCal = Calendar.getInstance();
        return currCal.get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
     */
    public static Integer month() {
        Calendar currCal = Calendar.getInstance();
        return currCal.get(Calendar.MONTH) + 1;
    }

    /**
     * Returns the current day of the month, from 1 to 31.
     */
    public static Integer day() {
        Calendar currCal = Calendar.getInstance();
        return currCal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 输入整数秒数
     *
     * @param times
     * @return 从00:00:00开始的时分秒
     */
    public static String getTime(int times) {

        // Pads each field to two digits to make H:mm:ss text: 0 gives "00:00:00", 75 gives
        // "00:01:15" and 3725 gives hour 1, remainder 125, min 2, sec 5, so "01:02:05". Hours of
        // 10 or more are not padded, and 100 hours or more take three digits.
        String time = null;
        if (times < 10) {//小于10秒
            time = "00:00:0" + times;
        }
        //小于60秒
        else if (times < 60) {
            time = "00:00:" + times;
        }
        //小于一小时
        else if (times < 3600) {
            int min = times / 60;
            int sec = times - min * 60;
            if (min < 10) {
                if (sec < 10) {
                    time = "00:0" + min + ":0" + sec;
                } else {
                    time = "00:0" + min + ":" + sec;
                }
            } else {
                if (sec < 10) {
                    time = "00:" + min + ":0" + sec;
                } else {
                    time = "00:" + min + ":" + sec;
                }
            }
        } else {
            int hour = times / 3600;
            int other = times - hour * 3600;
            int min = other / 60;
            int sec = other - min * 60;
            if (hour < 10) {
                if (min < 10) {
                    if (sec < 10) {
                        time = "0" + hour + ":0" + min + ":0" + sec;
                    } else {
                        time = "0" + hour + ":0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        time = "0" + hour + ":" + min + ":0" + sec;
                    } else {
                        time = "0" + hour + ":" + min + ":" + sec;
                    }
                }
            } else {
                if (min < 10) {
                    if (sec < 10) {
                        time = hour + ":0" + min + ":0" + sec;
                    } else {
                        time = hour + ":0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        time = hour + ":" + min + ":0" + sec;
                    } else {
                        time = hour + ":" + min + ":" + sec;
                    }
                }
            }
        }
        return time;
    }

    /**
     * 获取两个日期之间的所有月份
     *
     * @param start
     * @param end
     */
    @SuppressLint("SimpleDateFormat")
    public static List getMonthBetween(String start, String end) throws Exception {
        // start and end are "yyyy-MM" strings, and the result lists every month from start through
        // end in that same form. If start is after end, the list is empty.
        ArrayList<String> result = new ArrayList<String>();
        List list = new ArrayList();
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat yearcc_time = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthcc_time = new SimpleDateFormat("MM");

        min.setTime(sdf.parse(start));
        // Pins the start to the first of its month, so that adding one month at a time stays on
        // month boundaries.
        min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);
        max.setTime(sdf.parse(end));
        // Setting the end to the second of its month keeps its first day before max, so the end
        // month is included. A start in November and an end in the following February give four
        // entries.
        max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);
        while (min.before(max)) {
            result.add(sdf.format(min.getTime()));
            min.add(Calendar.MONTH, 1);
        }

        return result;
    }

    /**
     * 获取两个日期之间的所有年份
     *
     * @param start
     * @param end
     */
    @SuppressLint("SimpleDateFormat")
    public static Map getMonthBetween1(String start, String end) throws Exception {
        // Walks the same months as getMonthBetween, collecting each month's four-digit year. Each
        // pass replaces the "year" entry with a HashSet of the years seen so far, so the map ends
        // up with one key holding the distinct years, such as Y and Y+1 for a range across a year
        // end. An empty range leaves the map empty.
        Map map = new HashMap();
        ArrayList<String> result = new ArrayList<String>();
        List list = new ArrayList();
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat yearcc_time = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthcc_time = new SimpleDateFormat("MM");
        min.setTime(sdf.parse(start));
        min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);
        max.setTime(sdf.parse(end));
        max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);
        while (min.before(max)) {
            list.add(yearcc_time.format(min.getTime()));
            map.put("year", new HashSet(list));
            min.add(Calendar.MONTH, 1);
        }
        return map;
    }


}
