// Stand-in for Android-PickerView's WheelTime (com.bigkoo.pickerview; not served): the wheels of a date
// (year, month, day) or a time (hours, minutes), kept valid together: the days follow the month and year, and
// a start or end limit keeps the date inside it. It takes the wheels that the given view holds under the ids
// year, month, day, hour and min; a wheel that is not there is left out.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelTime {

    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;

    private final TimePickerView.Type type;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView minute;
    private final int textSize;
    private Calendar start;
    private Calendar end;
    private ScrollStopListener scrollStopListener;

    public WheelTime(View view, TimePickerView.Type type, int gravity, int textSize) {
        this(type, find(view, type, "year"), find(view, type, "month"), find(view, type, "day"),
                find(view, type, "hour"), find(view, type, "min"), textSize);
        for (WheelView wheel : wheels()) {
            wheel.setVisibility(View.VISIBLE);
        }
    }

    /** Over the given wheels, for a picker of its own (see TimePickerView). */
    public static WheelTime forWheels(TimePickerView.Type type, WheelView year, WheelView month, WheelView day,
                                      WheelView hour, WheelView minute) {
        return new WheelTime(type, year, month, day, hour, minute, 18);
    }

    private WheelTime(TimePickerView.Type type, WheelView year, WheelView month, WheelView day, WheelView hour,
                      WheelView minute, int textSize) {
        this.type = type;
        this.textSize = textSize;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        for (WheelView wheel : wheels()) {
            wheel.setTextSize(textSize);
            wheel.setIsOptions(true);
            wheel.setOnItemSelectedListener(index -> onWheelStopped());
        }
    }

    /** The view's wheel of that id, if the type has such a wheel. */
    private static WheelView find(View view, TimePickerView.Type type, String idName) {
        boolean date = idName.equals("year") || idName.equals("month") || idName.equals("day");
        if (date != (type == TimePickerView.Type.YEAR_MONTH_DAY)) {
            return null;
        }
        int id = view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName());
        View found = id == 0 ? null : view.findViewById(id);
        return found instanceof WheelView ? (WheelView) found : null;
    }

    private List<WheelView> wheels() {
        List<WheelView> list = new ArrayList<>();
        for (WheelView wheel : new WheelView[]{year, month, day, hour, minute}) {
            if (wheel != null) {
                list.add(wheel);
            }
        }
        return list;
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : wheels()) {
            wheel.setCyclic(cyclic);
        }
    }

    /** Extra room between rows, in pixels. */
    public void setItemSpacing(float px) {
        for (WheelView wheel : wheels()) {
            wheel.setLineSpacingMultiplier(1 + px / (textSize * wheel.getResources().getDisplayMetrics().density));
        }
    }

    public void setLabels(String year, String month, String day, String hours, String mins, String seconds) {
        setLabel(this.year, year);
        setLabel(this.month, month);
        setLabel(this.day, day);
        setLabel(this.hour, hours);
        setLabel(this.minute, mins);
    }

    private static void setLabel(WheelView wheel, String label) {
        if (wheel != null) {
            wheel.setLabel(label);
        }
    }

    /** The earliest time that may be picked; 0 or less for none. */
    public void setRangeStart(long millis) {
        start = millis > 0 ? calendar(millis) : null;
    }

    /** The latest time that may be picked; 0 or less for none. */
    public void setRangeEnd(long millis) {
        end = millis > 0 ? calendar(millis) : null;
    }

    public void setScrollStopListener(ScrollStopListener listener) {
        scrollStopListener = listener;
    }

    /** Shows that date; month counts from 0, as in Calendar. */
    public void setPicker(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        show(date);
    }

    /** Shows that date or time of day. */
    public void setTime(Date time) {
        show(calendar(time.getTime()));
    }

    public Date getTime() {
        Calendar time = Calendar.getInstance();
        if (type == TimePickerView.Type.YEAR_MONTH_DAY) {
            time.clear();
            time.set(value(year, firstYear()), value(month, 1) - 1, value(day, 1));
        } else {
            time.set(Calendar.HOUR_OF_DAY, value(hour, 0));
            time.set(Calendar.MINUTE, value(minute, 0));
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
        }
        return time.getTime();
    }

    private void show(Calendar time) {
        if (type == TimePickerView.Type.YEAR_MONTH_DAY) {
            time = limit(time);
            fill(year, firstYear(), lastYear(), time.get(Calendar.YEAR));
            fill(month, 1, 12, time.get(Calendar.MONTH) + 1);
            fill(day, 1, time.getActualMaximum(Calendar.DAY_OF_MONTH), time.get(Calendar.DAY_OF_MONTH));
        } else {
            fill(hour, 0, 23, time.get(Calendar.HOUR_OF_DAY));
            fill(minute, 0, 59, time.get(Calendar.MINUTE));
        }
    }

    /** A wheel came to rest: bring the others in line and tell the listener the new time. */
    private void onWheelStopped() {
        if (type == TimePickerView.Type.YEAR_MONTH_DAY) {
            Calendar time = Calendar.getInstance();
            time.clear();
            time.set(value(year, firstYear()), value(month, 1) - 1, 1);
            time.set(Calendar.DAY_OF_MONTH, Math.min(value(day, 1), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
            show(time);
        }
        if (scrollStopListener != null) {
            scrollStopListener.scrollStop(getTime());
        }
    }

    private Calendar limit(Calendar time) {
        if (start != null && time.before(start)) {
            return (Calendar) start.clone();
        }
        if (end != null && time.after(end)) {
            return (Calendar) end.clone();
        }
        return time;
    }

    private int firstYear() {
        return start != null ? start.get(Calendar.YEAR) : FIRST_YEAR;
    }

    private int lastYear() {
        return end != null ? end.get(Calendar.YEAR) : LAST_YEAR;
    }

    private static void fill(WheelView wheel, int first, int last, int value) {
        if (wheel == null) {
            return;
        }
        List<Integer> items = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            items.add(i);
        }
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(Math.max(0, Math.min(value - first, items.size() - 1)));
    }

    private static int value(WheelView wheel, int fallback) {
        if (wheel == null || wheel.getAdapter() == null || wheel.getItemsCount() == 0) {
            return fallback;
        }
        Object item = wheel.getAdapter().getItem(wheel.getCurrentItem());
        return item instanceof Integer ? (Integer) item : fallback;
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public interface ScrollStopListener {
        void scrollStop(Date date);
    }
}
