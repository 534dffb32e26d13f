/*
 * Holds a notify flag, an hour and minute, and a list of Long dates. The hour and minute are
 * turned into two-digit strings or into a Calendar for today at that time.
 */
package com.rendalor.h2.model.worker;

import java.util.ArrayList;
import java.util.Calendar;

public class UserCalendarRunnable {

    public ArrayList<Long> hasContentDate = new ArrayList<>();

    public boolean notify;

    public int hour;

    public int minute;

    public String getHour() {
        // Values from 0 to 9 gain a leading zero, so 7 becomes "07" while 12 stays "12".
        return hour < 10 ? "0" + hour : String.valueOf(hour);
    }

    public String getMinute() {
        return minute < 10 ? "0" + minute : String.valueOf(minute);
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
