package com.rendalor.h2.util;

import java.util.concurrent.TimeUnit;

/**
 * Date comparisons on times in milliseconds.
 */
public class DateUtil {

    /** True when more than seven days lie between start and end. */
    public static boolean isOverOneWeek(long start, long end) {
        return end - start > TimeUnit.DAYS.toMillis(7);
    }
}
