// Stand-in for the addapp pickers' DatePicker (cn.addapp.pickers), not served by any registry: a bottom dialog with
// year, month and day wheels kept inside the set range (months and days follow the year and month chosen); 确定
// hands the date to the OnYearMonthDayPickListener as "2024", "08", "05", and each settled wheel move goes to the
// OnWheelListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DatePicker extends WheelPicker {
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int year = startYear, month = startMonth, day = startDay;
    private boolean weightEnable;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private WheelView monthWheel;
    private WheelView dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The three wheels share the width equally, instead of standing side by side in the middle. */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return String.format(Locale.US, "%02d", month);
    }

    public String getSelectedDay() {
        return String.format(Locale.US, "%02d", day);
    }

    private int firstMonth() {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return year == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    private int lastDay() {
        return year == endYear && month == endMonth ? endDay
                : new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    @Override
    protected View makeCenterView() {
        int selected = Math.max(startYear * 10000 + startMonth * 100 + startDay,
                Math.min(endYear * 10000 + endMonth * 100 + endDay, year * 10000 + month * 100 + day));
        year = selected / 10000;
        month = Math.max(firstMonth(), Math.min(lastMonth(), selected / 100 % 100));
        day = Math.max(firstDay(), Math.min(lastDay(), selected % 100));

        WheelView yearWheel = wheel(numbers(startYear, endYear, "%d"), year - startYear);
        monthWheel = wheel(numbers(firstMonth(), lastMonth(), "%02d"), month - firstMonth());
        dayWheel = wheel(numbers(firstDay(), lastDay(), "%02d"), day - firstDay());
        yearWheel.setOnItemSelectedListener(index -> {
            year = startYear + index;
            refreshMonths();
            if (onWheelListener != null) {
                onWheelListener.onYearWheeled(index, getSelectedYear());
            }
        });
        monthWheel.setOnItemSelectedListener(index -> {
            month = firstMonth() + index;
            refreshDays();
            if (onWheelListener != null) {
                onWheelListener.onMonthWheeled(index, getSelectedMonth());
            }
        });
        dayWheel.setOnItemSelectedListener(index -> {
            day = firstDay() + index;
            if (onWheelListener != null) {
                onWheelListener.onDayWheeled(index, getSelectedDay());
            }
        });

        LinearLayout center = new LinearLayout(activity);
        center.setGravity(Gravity.CENTER);
        add(center, yearWheel, "年");
        add(center, monthWheel, "月");
        add(center, dayWheel, "日");
        return center;
    }

    private void add(LinearLayout center, WheelView wheel, String label) {
        center.addView(wheel, weightEnable ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(activity);
        text.setText(label);
        center.addView(text);
    }

    private void refreshMonths() {
        month = Math.max(firstMonth(), Math.min(lastMonth(), month));
        monthWheel.setItems(numbers(firstMonth(), lastMonth(), "%02d"));
        monthWheel.setCurrentItem(month - firstMonth());
        refreshDays();
    }

    private void refreshDays() {
        day = Math.max(firstDay(), Math.min(lastDay(), day));
        dayWheel.setItems(numbers(firstDay(), lastDay(), "%02d"));
        dayWheel.setCurrentItem(day - firstDay());
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    public abstract static class OnYearMonthDayPickListener {
        public abstract void onDatePicked(String year, String month, String day);
    }

    public abstract static class OnWheelListener {
        public abstract void onYearWheeled(int index, String year);

        public abstract void onMonthWheeled(int index, String month);

        public abstract void onDayWheeled(int index, String day);
    }
}
