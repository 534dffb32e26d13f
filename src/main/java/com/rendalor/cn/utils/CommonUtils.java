package com.rendalor.cn.utils;

import android.content.Context;
import android.text.TextUtils;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.constants.FileConstants;
import com.rendalor.cn.model.bean.GrowPrivilegeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * CommonUtil under the name that some screens import, with the further names they call.
 */
public class CommonUtils extends CommonUtil {

    /** An id or a link's content that holds an id, as a number (0 when it holds none). */
    public static int parseLinkContent(String content) {
        return parseIntSafe(content);
    }

    public static int stringToInt(String s) {
        return parseIntSafe(s);
    }

    public static int getContentId(String s) {
        return parseIntSafe(s);
    }

    public static int convertId(String s) {
        return parseIntSafe(s);
    }

    public static int parseId(String s) {
        return parseIntSafe(s);
    }

    public static int formatId(String s) {
        return parseIntSafe(s);
    }

    public static float getAspectRatio(float width, float height, int scale) {
        return divideFloat(width, height, scale);
    }

    public static String appendUrlParam(String url, int flag) {
        return appendUrlParams(url, flag);
    }

    public static String appendCommonParams(String url, int flag) {
        return appendUrlParams(url, flag);
    }

    public static String buildUrl(String url) {
        return getFinalBaseWebUrl(url);
    }

    public static boolean isFastClick(int window) {
        return isRapidClick(window);
    }

    public static void showToastRes(Context context, int res) {
        showToast(context, res);
    }

    public static void showTip(Context context, String text) {
        showToast(context, text);
    }

    public static void showPointsTip(Context context, String text, String points) {
        showPointToast(context, text, points);
    }

    public static String resizeUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    /** Without a session id the user is logged out. */
    public static boolean isLoggedOut(String sid) {
        return isEmptyString(sid);
    }

    public static String getTimezone() {
        return getTimeZoneText();
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static String sign(LinkedHashMap<String, String> params) {
        return signParams(params);
    }

    public static String getType(Context context) {
        return getScreenType(context);
    }

    public static boolean isNetworkAvailable() {
        return checkNet(Yoga.getInstance());
    }

    public static String getCurrentTime() {
        return getCurrentHourMinute();
    }

    public static String formatRelativeTime(String time) {
        return getIntervals(time);
    }

    /** A count shown as text, as its number. */
    public static int toDisplayText(String text) {
        return parseIntSafe(text);
    }

    public static String getThumbnailUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    public static String getCompressedImageUrl(String url, int width, int height) {
        return resizeImageUrl(url, width, height);
    }

    /** A "yyyy-MM-dd HH:mm:ss" time, shortened as the lists show it. */
    public static String formatTime(String time) {
        return formatTimeShort(time);
    }

    public static String formatDate(long millis, String pattern) {
        return formatDateWithPattern(millis, pattern);
    }

    /** Why the user may not post yet, or "" when they may. */
    public static String getPublishLimitTip(Context context, int type) {
        return getPrivilegeDialogMessage(context, type == 1 ? GrowPrivilegeConfig.PRIVILEGE_TYPE_CHECK_POSTS : type);
    }

    public static String getMemberLevelName(int level) {
        switch (level) {
            case 1:
                return "基础会员";
            case 2:
                return "高级会员";
            default:
                return "会员";
        }
    }

    /** A time given in seconds or as "yyyy-MM-dd", in milliseconds. */
    public static long parseDate(String time) {
        if (TextUtils.isEmpty(time)) return 0L;
        if (TextUtils.isDigitsOnly(time)) return parseLongSafe(time) * 1000L;
        return parseDayToMillis(time);
    }

    /** -1 for a day before today, 0 for today, 1 for a day to come. */
    public static int getDayDiffType(long millis) {
        long day = getStartOfDayMillis(millis), today = getStartOfDayMillis(System.currentTimeMillis());
        return day < today ? -1 : day == today ? 0 : 1;
    }

    /** A time given in seconds or as "yyyy-MM-dd", in seconds. */
    public static long toTimestamp(String time) {
        return parseDate(time) / 1000L;
    }

    /** Whole days from now to the time in seconds, negative once it has passed. */
    public static long getDifferentDay(String seconds) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(getStartOfDayMillis(parseLongSafe(seconds) * 1000L));
        long today = getStartOfDayMillis(System.currentTimeMillis());
        return Math.round((end.getTimeInMillis() - today) / (24d * 60 * 60 * 1000));
    }

    /** Copies a file of the app's assets into the audio folder. */
    public static void copyAssetFile(String name) throws Exception {
        Context context = Yoga.getInstance();
        File dir = new File(FileConstants.AUDIO_DIR);
        if (!dir.exists() && !dir.mkdirs()) throw new java.io.IOException("no folder " + dir);
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }
}
