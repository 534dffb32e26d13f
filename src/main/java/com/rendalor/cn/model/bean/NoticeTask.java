package com.rendalor.cn.model.bean;

import android.content.res.Resources;

import com.rendalor.cn.R;

import java.io.Serializable;

/**
 * The daily practice reminder: whether it is on, its time and the weekdays it repeats on
 * (1 Monday to 7 Sunday).
 */
public class NoticeTask implements Serializable {
    private static final int[] DAY_NAMES = {R.string.week_monday, R.string.week_tuesday, R.string.week_wednesday,
            R.string.week_thursday, R.string.week_friday, R.string.week_saturday, R.string.week_sunday};

    public boolean notify;
    public int hour = 20;
    public int minute;
    public int[] loopDays = {1, 2, 3, 4, 5, 6, 7};

    /** The hour with two digits. */
    public String getHour() {
        return String.format("%02d", hour);
    }

    /** The minute with two digits. */
    public String getMinute() {
        return String.format("%02d", minute);
    }

    /** The repeat days' names, in order, split by spaces. */
    public String loopDaysString(Resources resources) {
        StringBuilder sb = new StringBuilder();
        for (int day : loopDays) {
            if (day < 1 || day > 7) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(resources.getString(DAY_NAMES[day - 1]));
        }
        return sb.toString();
    }
}
