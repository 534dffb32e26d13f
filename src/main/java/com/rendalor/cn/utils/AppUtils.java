package com.rendalor.cn.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** CommonUtils under the name that some screens import, with the further names they call. */
public class AppUtils extends CommonUtils {

    public static String getImageUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Days from the time to today: 0 today, 1 yesterday. */
    public static int getDayDiff(long millis) {
        return getDayRelation(millis);
    }

    /** The value divided by the divisor, to the given decimals. */
    public static float scaleValue(float value, float divisor, int scale) {
        return divideFloat(value, divisor, scale);
    }

    /**
     * The practice streak: the days in a row, highlighted, or the days since the last practice
     * when the streak broke (more than one day ago).
     */
    public static SpannableString buildSignText(int continueDays, int dayDiff) {
        String days = String.valueOf(dayDiff > 1 ? dayDiff : continueDays);
        String text = dayDiff > 1 ? "已经" + days + "天没有练习了" : "已连续练习" + days + "天";
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(days);
        span.setSpan(new ForegroundColorSpan(Color.rgb(0xFF, 0x6B, 0x6B)), start, start + days.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
