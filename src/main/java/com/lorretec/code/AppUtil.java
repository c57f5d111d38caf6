/*
 * Collects static helpers for an Android app: network and device queries, dp/pixel and screen-size
 * math, soft-keyboard and animation calls, date text, and picking an image from the gallery or
 * camera. The image flow is the one place with shared state. selPictureFromCamera stores the
 * target file path in the static imagePath before launching the camera with
 * RESULT_SELPICTURE_FROM_CAMERA, and the caller reads it back with getImagePath when the result
 * arrives. Gallery picks use RESULT_SELPICTURE_FROM_ALBUM and are turned into a file path by
 * selPictureFromAlbumToResult. getRemoveStatusBarScreenHeight and getItemWidth build on the
 * screen-size and dip2px helpers.
 */
package com.lorretec.code;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class AppUtil {

    private static final String TAG = "AppUtil";
    /**
     * Set only by selPictureFromCamera and kept across calls; each camera launch overwrites it, so
     * it reflects the most recent launch only.
     */
    public static String imagePath = null;
    /**
     * Request codes passed to startActivityForResult; the caller's onActivityResult compares
     * requestCode against these to tell gallery results from camera results.
     */
    public static final int RESULT_SELPICTURE_FROM_ALBUM = 1;
    public static final int RESULT_SELPICTURE_FROM_CAMERA = 2;

    public static boolean isNetworkAvailable(Context context) {

        // Returns false for a null context or when there is no active network; otherwise it
        // reports whether the active network is available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and its type is Wi-Fi; mobile data or no
        // connection gives false.
        if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static String getDeviceId(Context act) {
        // Placeholder returned when the telephony lookup throws, since any exception is swallowed.
        String result = "000000000000";
        try {
            TelephonyManager tm = (TelephonyManager) act
                    .getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
        } catch (Exception e) {
        }

        return result;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMacAddress(Context act) {
        // Returns the empty string when the context, the Wi-Fi manager or its connection info is
        // null, or when reading the address throws.
        if (act == null)
            return "";
        WifiManager wifi = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null)
            return "";
        String ret = "";
        try {
            WifiInfo info = wifi.getConnectionInfo();
            if (info == null)
                return "";
            ret = info.getMacAddress();
        } catch (RuntimeException e) {
        } catch (Exception e) {
        }

        return ret;
    }

    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getPxFromDimen(Context context, int res) {
        return context.getResources().getDimensionPixelSize(res);
    }

    public static String formatStringByid(Context pContext, int pResId,
                                          Object... pArgs) {
        String format = pContext.getResources().getString(pResId);
        if (!TextUtils.isEmpty(format)) {
            // Presizes the builder at the format length plus 10 characters per argument; this only
            // sets the initial capacity, and the builder grows if the result is longer. An empty
            // string resource yields the empty string without formatting.
            final int bufferSize = format.length()
                    + (pArgs == null ? 0 : pArgs.length * 10);
            StringBuilder builder = new StringBuilder(bufferSize);
            Locale locale = Locale.getDefault();

            // Uses the default locale, so number and date conversions follow the device's language
            // settings.
            Formatter f = new Formatter(builder, locale);
            return f.format(format, pArgs).toString();
        } else {
            return "";
        }
    }

    public static void startAnimation(Context pContext, View view, int animid) {
        Animation animation = AnimationUtils.loadAnimation(pContext, animid);
        view.startAnimation(animation);
    }

    public static void showSoftInput(Context pContext, View edit) {
        InputMethodManager minInputMethodManager = (InputMethodManager) pContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
        minInputMethodManager
                .showSoftInput(edit, InputMethodManager.SHOW_FORCED);// 强制显示键盘
    }

    public static void hideSoftInput(Context pContext, View edit) {
        InputMethodManager minInputMethodManager = (InputMethodManager) pContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is keyed on the view's window token, so the view must be attached to a window for
        // this to act.
        minInputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    public static int getScreenWidth(Context pContext) {
        Resources resources = pContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context pContext) {
        Resources resources = pContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    public static float getDensity(Context pContext) {
        Resources resources = pContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    public static int getStatusBarHeight(Context pContext) {
        int statusBarHeight = 0;
        // 获取状态栏高度
        try {
            // Reads the status_bar_height resource id from the platform's internal R.dimen class
            // by reflection, then resolves it to pixels; any failure is printed and the method
            // returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = pContext.getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    // 计算去掉状态栏的屏幕高度
    public static int getRemoveStatusBarScreenHeight(Context pContext) {
        int statusBarHeight = getStatusBarHeight(pContext);
        int screensHeight = getScreenHeight(pContext);
        // If the status bar lookup failed, it contributed 0, so the full screen height is
        // returned.
        return screensHeight - statusBarHeight;
    }

    // 按屏幕宽度、个数和间距计算每项宽度
    public static int getItemWidth(Context pContext, float pCount, int margin_dp) {
        // Margins sit only between items, so n items have n-1 gaps. Width 1080px, 3 items and 10dp
        // at density 3 give 30px gaps, 1080 - 60 = 1020, and 1020 / 3 = 340px per item. A margin
        // of 0 or less, or a count below 1, adds no gaps; a count of 0 or less returns the whole
        // screen width.
        int screenWidth = getScreenWidth(pContext);
        float margin_sum_px = 0;
        if (margin_dp > 0 && pCount >= 1) {
            int margin_px = AppUtil.dip2px(pContext, margin_dp);
            margin_sum_px = (pCount - 1) * margin_px;
        }
        float cellWidth = screenWidth - margin_sum_px;
        if (0 < pCount)
            return (int) (cellWidth / pCount);
        return (int) cellWidth;
    }

    public static String getCurrentTime(String pFormat) {
        Date date = new Date();
        // Formats with the default locale and time zone; an invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pFormat);
        String currentTime = format.format(date);
        return currentTime;
    }

    public static String getImagePath() {
        return imagePath;
    }

    public static void selPictureFromAlbum(Activity context) {
        try {
            // Opens a picker over external image media. The result comes back with
            // RESULT_SELPICTURE_FROM_ALBUM and is resolved with selPictureFromAlbumToResult; if
            // launching throws, a toast is shown instead.
            Intent localIntent = new Intent(Intent.ACTION_PICK);
            localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            context.startActivityForResult(localIntent,
                    RESULT_SELPICTURE_FROM_ALBUM);
            return;
        } catch (Exception ex) {
            Toast.makeText(context, "你手机相册暂时无法读取", Toast.LENGTH_SHORT).show();
        }

    }

    public static void selPictureFromCamera(Activity context) {

        String status = Environment.getExternalStorageState();
        // The photo is written to external storage, so without mounted storage the camera is not
        // launched and only a toast is shown.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {

            Toast.makeText(context, "sdcard卡装载异常,图片可能无法显示,请查看后重试!",
                    -1).show();

        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is named by the current time to the second, so two captures within the same
            // second target the same file.
            File out = new File(Environment.getExternalStorageDirectory(),
                    getCurrentTime("yyyyMMddHHmmss") + ".jpg");
            Uri uri = Uri.fromFile(out);
            // Saved before launching so the caller can find the file through getImagePath once the
            // camera result arrives.
            imagePath = out.getAbsolutePath();
            Log.i(TAG, "camera filepath:" + imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            try {
                context.startActivityForResult(intent,
                        RESULT_SELPICTURE_FROM_CAMERA);
            } catch (Exception e) {
                Toast.makeText(context, "sdcard卡装载异常,图片可能无法显示,请查看后重试!",
                        -1).show();
            }
        }

    }

    public static String selPictureFromAlbumToResult(Activity context, Intent data) {
        Uri uri = data.getData();
        String filePath = null;
        String str = null;

        // file: URIs already carry the path; other URIs are resolved through the content
        // resolver's _data column.
        if (uri.toString().startsWith("file")) {
            filePath = uri.getPath();
            Log.i(TAG, "camera filepath:" + imagePath);
            // GIF selections are rejected: a toast is shown, the gallery picker is relaunched and
            // null is returned, so the caller must handle a null path.
            if (filePath != null && filePath.endsWith(".gif")) {
                Toast.makeText(context, "sdcard卡装载异常,图片可能无法显示,请查看后重试!",
                        -1).show();
                selPictureFromAlbum(context);
                return str;
            }
        } else {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (null != cursor) {
                // Only the first row is read; a null cursor leaves filePath null, and null is
                // returned.
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndex("_data"));
                cursor.close();
                Log.i(TAG, "camera filepath:" + imagePath);
                if (filePath != null && filePath.endsWith(".gif")) {
                    Toast.makeText(context, "sdcard卡装载异常,图片可能无法显示,请查看后重试!",
                            -1).show();
                    selPictureFromAlbum(context);
                    return str;
                }
            }
        }

        return filePath;
    }

    public static void setCompoundDrawables(Context context, TextView view, int ori, int resId) {
        Drawable upDra = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        upDra.setBounds(0, 0, upDra.getMinimumWidth(),
                upDra.getMinimumHeight());
        // ori selects the side: 1 left, 2 top, 3 right, 4 bottom; any other value leaves the view
        // unchanged.
        if (ori == 1)
            view.setCompoundDrawables(upDra, null, null, null);
        else if (ori == 2)
            view.setCompoundDrawables(null, upDra, null, null);
        else if (ori == 3)
            view.setCompoundDrawables(null, null, upDra, null);
        else if (ori == 4)
            view.setCompoundDrawables(null, null, null, upDra);
    }

    public static String formatDisplayTime(long timeStamp) {
        String display = "";
        int tMin = 60 * 1000;
        int tHour = 60 * tMin;
        int tDay = 24 * tHour;

        // A timestamp of 0, or a parse that throws, returns the empty string.
        if (timeStamp != 0) {
            try {
                Date tDate = new Date(timeStamp);
                Date today = new Date();
                SimpleDateFormat thisYearDf = new SimpleDateFormat("yyyy");
                SimpleDateFormat todayDf = new SimpleDateFormat("yyyy-MM-dd");

                // Formatting and then parsing with only the year, or only the date, drops the
                // smaller fields, giving midnight on January 1 of this year and midnight today in
                // the default time zone.
                Date thisYear = new Date(thisYearDf.parse(thisYearDf.format(today))
                        .getTime());
                Date startOfToday = new Date(todayDf.parse(todayDf.format(today))
                        .getTime());
                Date startOfYesterday = new Date(startOfToday.getTime() - tDay);

                if (tDate != null) {
                    SimpleDateFormat halfDf = new SimpleDateFormat("MM月dd日");
                    long dTime = today.getTime() - tDate.getTime();
                    // Checks run in order and the first match wins; a future timestamp in this
                    // year has a negative dTime and so falls into the under-a-minute case.
                    if (tDate.before(thisYear)) { // 以前的年份
                        display = new SimpleDateFormat("yyyy年MM月dd日").format(tDate);
                    } else if (dTime < tMin) { // 一分钟前
                        display = "刚刚";
                    } else if (dTime < tHour) { // 一小时前
                        // The division is on whole numbers, so 150000 ms gives 150000 / 60000 = 2
                        // minutes.
                        display = (int) Math.ceil(dTime / tMin) + "分钟前";
                    } else if (dTime < tDay && tDate.after(startOfToday)) { // 今天内
                        display = (int) Math.ceil(dTime / tHour) + "小时前";
                    } else if (tDate.after(startOfYesterday) && tDate.before(startOfToday)) { // 昨天
                        display = "昨天" + new SimpleDateFormat("HH:mm").format(tDate);
                    } else { // 昨天以前
                        display = halfDf.format(tDate);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return display;
    }

    public static BadgeView createBadgeView(Context context, View targetView, int resId, int leftMargin, int topMargin, int layoutPosition) {
        BadgeView badgeView = new BadgeView(context, targetView);
        badgeView.setBadgePosition(layoutPosition);            //调整红点的位置
        // A resId of 0 skips setting a background; position and margins are passed on as given.
        if (resId != 0)
            badgeView.setBackgroundResource(resId);
        badgeView.setBadgeMargin(leftMargin, topMargin);
        return badgeView;
    }


    /**
     * 日期格式化
     * 格式化日期，date是日期，pattern是日期格式，返回日期格式化后的
     * String dateString
     *
     * @param date
     *            日期
     * @param pattern
     *            格式化
     * @return 日期字符串
     */
    public static String formatDate(long date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // SimpleDateFormat accepts a Number as milliseconds since the epoch, so the long is
        // formatted directly, with the default locale and time zone.
        String dateString = formatter.format(date);
        return dateString;
    }
}
