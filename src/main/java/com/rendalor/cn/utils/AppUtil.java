package com.rendalor.cn.utils;

import android.content.Context;
import android.os.Build;

import java.util.Map;

/** CommonUtils under the name that some screens import, with the further names they call. */
public class AppUtil extends CommonUtils {

    public static String buildImageUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    public static String getResizedUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    public static String resizeUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    /** WeChat mini programs open from the app when WeChat is installed. */
    public static boolean canOpenWxApplet(Context context) {
        return isWeChatInstalled(context);
    }

    public static boolean isWxAppletSupported(Context context) {
        return isWeChatInstalled(context);
    }

    public static String formatTeamName(String name) {
        return removeLineBreaks(name);
    }

    public static String getLevelText(int level) {
        return getMemberLevelName(level);
    }

    /** Whole days from now to the end time in seconds. */
    public static long getRemainingDays(long endSeconds) {
        return getDifferentDay(String.valueOf(endSeconds));
    }

    public static long getRemainingDays(String endSeconds) {
        return getDifferentDay(endSeconds);
    }

    public static String getSign(Map<String, String> params) {
        return signParams(params);
    }

    public static boolean isBlank(String s) {
        return isEmptyString(s);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static long parseCountDown(String countDown) {
        return parseLongSafe(countDown);
    }

    /** A start time given as "yyyy-MM-dd HH:mm:ss" or in seconds, in seconds. */
    public static long parseStartTime(String time) {
        return parseTime(time);
    }

    public static int parseValue(String value) {
        return parseIntSafe(value);
    }

    public static int parseValue(int value) {
        return value;
    }

    public static int parseValue(float value) {
        return Math.round(value);
    }

    public static int toPushLogId(String data) {
        return parseIntSafe(data);
    }
}
