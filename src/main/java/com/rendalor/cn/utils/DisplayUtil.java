package com.rendalor.cn.utils;

import android.net.Uri;

/** CommonUtils under the name that some screens import, with the further names they call. */
public class DisplayUtil extends CommonUtils {

    /** A resource's id as a number (0 when it holds none). */
    public static int parseResourceId(String id) {
        return parseIntSafe(id);
    }

    public static int formatLinkContent(String content) {
        return parseIntSafe(content);
    }

    /** How far (0 to 1) a fade has gone after scrolling by the given part of its whole length. */
    public static float calculateAlpha(int scrolled, int length, int scale) {
        return Math.max(0f, Math.min(1f, divideIntsToFloatRounded(scrolled, length, scale)));
    }

    /** A "yyyy/MM/dd" day, in milliseconds. */
    public static long dateToMillis(String day) {
        return parseSlashDateToMillis(day);
    }

    public static String formatFloat(float value, int scale) {
        return String.valueOf(roundFloat(value, scale));
    }

    public static String urlEncode(String text) {
        return Uri.encode(text == null ? "" : text);
    }
}
