/*
 * Formats milliseconds as zero-padded "mm:ss", e.g. 65000 → "01:05"; zero or negative input gives
 * "00:00", and minutes never wrap into hours.
 */
package com.rendalor.cn.utils;

public class DurationFormatter {
    public static String formatDuration(long l) {
        long i = l <= 0 ? 0 : l / 60000;//毫秒单位，分钟
        long j = l <= 0 ? 0 : l % 60000;//毫秒单位，秒
        j = j > 0 ? j / 1000 : j;
        String text = i < 10 ? "0" + i : i + "";
        text += ":";

        text += j < 10 ? "0" + j : j;
        return text;
    }
}
