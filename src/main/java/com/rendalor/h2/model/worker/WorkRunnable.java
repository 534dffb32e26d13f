/*
 * Holds a repeating schedule: a notify flag, an hour and minute, and the weekdays it repeats on,
 * stored as Calendar day constants. It can zero-pad the time, test for a weekday, and build a
 * localized, comma-separated list of the repeat days. It can also produce a Calendar set to today
 * at the stored time. loopDays must be non-null before containsWeek, isLoop or loopDaysString is
 * called; otherwise they throw NullPointerException.
 */
package com.rendalor.h2.model.worker;

import android.content.res.Resources;

import com.rendalor.cn.R;

import java.util.Arrays;
import java.util.Calendar;

public class WorkRunnable {

    public int[] loopDays;

    public boolean notify;

    public int hour;

    public int minute;

    public String getHour() {
        return hour < 10 ? "0" + hour : String.valueOf(hour);
    }

    public String getMinute() {
        return minute < 10 ? "0" + minute : String.valueOf(minute);
    }

    public boolean containsWeek(int loopDay) {
        // Sorting reorders the caller's loopDays array in place on every call. The linear scan
        // below gives the same answer whatever the order.
        Arrays.sort(loopDays);
        for (int day : loopDays) {
            if (day == loopDay) {
                return true;
            }
        }
        return false;
    }

    public boolean isLoop() {
        // An empty array means a one-off schedule; any element at all counts as repeating.
        return loopDays.length > 0;
    }

    /**
     * Days are always listed from Monday to Sunday, whatever order loopDays holds. For example,
     * {Calendar.SUNDAY, Calendar.MONDAY} yields the Monday string, a comma, then the Sunday
     * string. Values that match no Calendar weekday are skipped.
     */
    public String loopDaysString(Resources res) {
        StringBuilder stringBuilder = new StringBuilder();
        if (containsWeek(Calendar.MONDAY)) {
            stringBuilder.append(res.getString(R.string.week_monday)).append(",");
        }
        if (containsWeek(Calendar.TUESDAY)) {
            stringBuilder.append(res.getString(R.string.week_tuesday)).append(",");
        }
        if (containsWeek(Calendar.WEDNESDAY)) {
            stringBuilder.append(res.getString(R.string.week_wednesday)).append(",");
        }
        if (containsWeek(Calendar.THURSDAY)) {
            stringBuilder.append(res.getString(R.string.week_thursday)).append(",");
        }
        if (containsWeek(Calendar.FRIDAY)) {
            stringBuilder.append(res.getString(R.string.week_friday)).append(",");
        }
        if (containsWeek(Calendar.SATURDAY)) {
            stringBuilder.append(res.getString(R.string.week_saturday)).append(",");
        }
        if (containsWeek(Calendar.SUNDAY)) {
            stringBuilder.append(res.getString(R.string.week_sunday)).append(",");
        }
        // drop the trailing separator
        if (stringBuilder.length() > 1) {
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
        }
        return stringBuilder.toString();
    }

    public Calendar getCalendar() {
        // The date part comes from the current moment, so the result is today at hour:minute and
        // may already be in the past.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
