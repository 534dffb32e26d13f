/*
 * Small independent date helpers for age calculation, birthday derivation and display formatting.
 */
package com.yolanda.health.qnblesdk.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 根据出生日期计算年龄（只按年份相减）
     */
    public static int getAge(Date date) {
        Date now = new Date();
        return now.getYear() - date.getYear();
    }

    /**
     * 获取当前日期前若干年的日期
     */
    public static Date getBirthdayForAge(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - years);
        return calendar.getTime();
    }

    /**
     * 把日期类型转换为一个标准的日期字符串
     */
    public static String formatDateTime(Date date) {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared; that
        // class is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }
}
