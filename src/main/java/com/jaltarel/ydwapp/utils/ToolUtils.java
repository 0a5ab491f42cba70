package com.jaltarel.ydwapp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 常用工具：时间、文件、网页、键盘、图片、设备信息
 */
public class ToolUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * The download folder of one user (app's external files, else internal files), made if
     * missing; an empty user id gives the folder above the users' ones.
     */
    public static File getDir(Context context, String userId) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "download/" + userId);
        dir.mkdirs();
        return dir;
    }

    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Compares now with a "yyyy-MM-dd HH:mm:ss" start and end: 0 not started yet, 1 under way
     * (start inclusive, end exclusive), 2 ended, -1 when a time can't be read.
     */
    public static int TimeCompareTo(String startTime, String endTime) {
        long start = getTimeMillis(startTime);
        long end = getTimeMillis(endTime);
        if (start == 0 || end == 0) {
            return -1;
        }
        long now = System.currentTimeMillis();
        return now < start ? 0 : now < end ? 1 : 2;
    }

    /**
     * Whether a limited-time offer has started: now (server time) at or after its start.
     */
    public static boolean TimeCompareToLimited(String nowTime, String startTime) {
        long start = getTimeMillis(startTime);
        return start != 0 && getTimeMillis(nowTime) >= start;
    }

    /**
     * The host of a url, e.g. "live.example" for "https://live.example/training/site/s/1".
     */
    public static String getDomain(String url) {
        return Uri.parse(url).getHost();
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds the time of day to a bare date, as the end of that day ("2020-05-01" gives
     * "2020-05-01 23:59:59"); a full date and time is returned as it is.
     */
    public static String addTime(String date) {
        return date != null && date.trim().length() == 10 ? date.trim() + " 23:59:59" : date;
    }

    /**
     * A countdown as "HH:mm:ss", with "N天" before it from one day on.
     */
    public static String stringForTimeAll(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, 0 when it can't be read.
     */
    public static long getTimeMillis(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getTodayDateTimeForDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getTodayDateTime() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * Shows an HTML fragment in the web view, images fitted to its width.
     */
    public static void setWebHtml(Context context, String html, WebView webView) {
        webView.loadDataWithBaseURL(null, getNewContent(html), "text/html", "utf-8", null);
    }

    /**
     * As setWebHtml, without the page's margins.
     */
    public static void setWebHtmlNoMargin(Context context, String html, WebView webView) {
        webView.loadDataWithBaseURL(null, getNewContent(html).replace("<body>", "<body style=\"margin:0;padding:0\">"),
                "text/html", "utf-8", null);
    }

    /**
     * An HTML fragment as a page whose images and tables fit the screen width.
     */
    public static String getNewContent(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}table{max-width:100%;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }

    /**
     * An id that stays the same for this device and app: a UUID from the Android id, brand and
     * model, without dashes.
     */
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + Build.BRAND + Build.MODEL).getBytes()).toString().replace("-", "");
    }

    public static Spanned fromHtml(String html) {
        String text = html == null ? "" : html;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
    }

    /**
     * A price as "￥12.50", the "￥" and the decimals smaller than the yuan.
     */
    public static SpannableString changTVsize(double price) {
        String text = String.format(Locale.CHINA, "￥%.2f", price);
        SpannableString string = new SpannableString(text);
        string.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new RelativeSizeSpan(0.7f), text.indexOf('.'), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * JPEG bytes of at most maxKb kilobytes where quality allows (lowered in steps of 10 down to
     * 10), e.g. for a share thumbnail.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * The picture on a white background, so transparent parts don't turn black as a JPEG.
     */
    public static Bitmap changeColor(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * Opens a downloaded file in an app that shows its type (through the app's FileProvider,
     * authority "<package>.fileprovider").
     */
    public static void openFile(String path, Context context) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(context, "没有可以打开该文件的应用");
        }
    }

    /**
     * Whether now lies between start and end, both included.
     */
    public static boolean isEffectiveDate(Date now, Date start, Date end) {
        return !now.before(start) && !now.after(end);
    }

    /**
     * A time in seconds in the given pattern, e.g. "HH:mm".
     */
    public static String formatSeconds(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Lets the user pick a Word document; the result comes to onActivityResult under requestCode.
     */
    public static void pickFile(Activity activity, int requestCode) {
        pick(activity, requestCode, "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    }

    public static void pickPDFFile(Activity activity, int requestCode) {
        pick(activity, requestCode, "application/pdf");
    }

    private static void pick(Activity activity, int requestCode, String... types) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types[0])
                .putExtra(Intent.EXTRA_MIME_TYPES, types);
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
    }

    /**
     * The app's version name.
     */
    public static String packageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Percent of external storage in use.
     */
    public static int getUseMemoryPercentage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        return total == 0 ? 0 : (int) ((total - stat.getAvailableBytes()) * 100 / total);
    }

    public static String getAvailableExternalMemorySize() {
        return formatSize(new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes());
    }

    public static String getExternalMemorySize() {
        return formatSize(new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes());
    }

    private static String formatSize(long bytes) {
        double gb = bytes / 1024.0 / 1024 / 1024;
        return gb >= 1 ? String.format(Locale.CHINA, "%.2fG", gb) : String.format(Locale.CHINA, "%.2fM", gb * 1024);
    }

    /**
     * Whether a process of the package is running.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The query parameters of a url, e.g. {lessonId=12} for "JswApp://lessonDetail?lessonId=12".
     */
    public static Map<String, String> getUrlPramNameAndValue(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url.indexOf('?');
        if (start >= 0) {
            for (String pair : url.substring(start + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }

    /**
     * A phone number with its middle four digits hidden: "138****5678".
     */
    public static String getPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", or "" without a connection.
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            default:
                return "3G";
        }
    }
}
