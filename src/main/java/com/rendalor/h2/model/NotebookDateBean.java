/*
 * Builds a month-by-month calendar for a notebook and marks the days the server reports as
 * recorded. It runs from the later of now and the server's today back to the account's creation
 * month. initDate first sets maxDay, then addTime fills list newest month first and stores each
 * month key's position in list_guide. Then recordDateInfo uses list_guide and each month's
 * map_guide to flag days and copy badges. Later pages go through the public recordDateInfo, while
 * getRequestParams and requestSuccess step through list three months at a time to pick the next
 * month key to request.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;
import android.util.Log;

import com.rendalor.cn.model.bean.TaInfo;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NotebookDateBean implements Serializable {

    /**
     * Months from newest to oldest as built by addTime; the positions stored in list_guide index
     * into this list.
     */
    public List<DateBean> list;
    /**
     * Upper bound of the calendar in seconds; zero makes addTime fall back to the current time.
     */
    public long maxDay;
    public boolean has_more;
    public String today;
    /**
     * Server months keyed by month key; an entry is applied only if its key matches a yyyyMM key
     * in list_guide.
     */
    public LinkedHashMap<String, DateBean> date_index;
    /**
     * Month key (yyyyMM) to its index in list, rebuilt on each addTime call.
     */
    public HashMap<String, Integer> list_guide;
    /**
     * Year of the first DateBean built while this was empty; because addTime builds newest first,
     * that is the newest month's year.
     */
    public String init_year;
    /**
     * Index in list of the next month key to request; starts at 3 and grows by 3 with each
     * requestSuccess.
     */
    private int request = 3;

    public void initDate(TaInfo taInfo) {
        List<DateBean> requestList = new ArrayList<>();
        // maxDay must be set before addTime, which reads it as its upper bound.
        replaceToday();
        if (hasData()) {
            for (Map.Entry<String, DateBean> entry : date_index.entrySet()) {
                DateBean dateBean = entry.getValue();
                // Copies the map key into the bean so recordDateInfo can find its place in
                // list_guide.
                dateBean.key = entry.getKey();
                requestList.add(dateBean);
            }
        }
        // Without a TaInfo, the current user's creation time is used, in seconds as addTime
        // expects.
        long  createTime = (taInfo == null) ? UserUtil.getCurrentUser().createTime : taInfo.create_time;
        list = addTime(new ArrayList<>(), createTime);
        // Must run after addTime, because it needs list and list_guide filled.
        recordDateInfo(requestList);
    }

    private void replaceToday() {
        long currentDay = System.currentTimeMillis() / 1000;
        long todayLong = CommonUtil.parseDateToMillis(today,"yyyyMMdd") / 1000;
        // Keeps whichever is later, the device clock or midnight of the server's today (yyyyMMdd),
        // in seconds; if the clock is still behind today's midnight, that midnight wins.
        maxDay = (currentDay > todayLong ? System.currentTimeMillis() : CommonUtil.parseDateToMillis(today,"yyyyMMdd")) / 1000;
    }

    public boolean hasData() {
        return date_index != null && !date_index.isEmpty();
    }

    private List<DateBean> addTime(List<DateBean> list, long createTime) {
        list_guide = new HashMap<>();
        long maxTime = maxDay == 0 ? System.currentTimeMillis() / 1000 : maxDay;
        // never start earlier than 2013-01-01 00:00 (UTC+8)
        createTime = createTime > 1356969600L ? createTime : 1356969600L;

        // Years and months come from the default Calendar time zone, so month edges follow the
        // device zone.
        Calendar calendarMax = Calendar.getInstance();
        calendarMax.setTime(new Date(maxTime * 1000));
        int maxYear = calendarMax.get(Calendar.YEAR);
        int maxMonth = calendarMax.get(Calendar.MONTH) + 1;

        Calendar calendarCreate = Calendar.getInstance();
        calendarCreate.setTime(new Date(createTime * 1000));
        int createYear = calendarCreate.get(Calendar.YEAR);
        int createMonth = calendarCreate.get(Calendar.MONTH) + 1;

        // A creation time after the upper bound yields an empty list and an empty list_guide.
        if (maxTime < createTime) {
            return list;
        }

        // Same year: months run from maxMonth down to createMonth, and only the first one gets
        // showYear.
        if (maxYear == createYear) {
            for (int i = maxMonth; i >= createMonth; i--) {
                DateBean dateBean = new DateBean(maxYear, i);
                dateBean.showYear = (i == maxMonth);
                list.add(dateBean);
                list_guide.put(dateBean.key, list.size() - 1);
            }
        } else if (maxYear > createYear) {
            // The newest year runs from maxMonth down to January, middle years from December to
            // January, and the creation year stops at createMonth; showYear marks each year's
            // newest month. For example, max 2014-03 and create 2013-11 give 201403, 201402,
            // 201401, 201312, 201311, with showYear on 201403 and 201312.
            for (int i = maxYear; i >= createYear; i--) {
                if (i == maxYear) {
                    for (int j = maxMonth; j > 0; j--) {
                        DateBean dateBean = new DateBean(i, j);
                        dateBean.showYear = (j == maxMonth);
                        list.add(dateBean);
                        list_guide.put(dateBean.key, list.size() - 1);
                    }
                } else {
                    if (i > createYear) {
                        for (int j = 12; j > 0; j--) {
                            DateBean dateBean = new DateBean(i, j);
                            dateBean.showYear = (j == 12);
                            list.add(dateBean);
                            list_guide.put(dateBean.key, list.size() - 1);
                        }
                    } else {
                        for (int j = 12; j >= createMonth; j--) {
                            DateBean dateBean = new DateBean(i, j);
                            dateBean.showYear = (j == 12);
                            list.add(dateBean);
                            list_guide.put(dateBean.key, list.size() - 1);
                        }
                    }
                }
            }
        }

        return list;
    }

    private void recordDateInfo(List<DateBean> requestList) {
        if (requestList.isEmpty()) return;
        try {
            for (DateBean dateBean : requestList) {
                // A month or day missing from list_guide or map_guide throws when the null is
                // unboxed, and the catch ends the whole pass, so later entries stay unmarked.
                int requestGuide = list_guide.get(dateBean.key);
                DateBean requestBean = list.get(requestGuide);
                requestBean.badge_info = dateBean.badge_info;
                List<String> dayList = dateBean.list;
                for (String item : dayList) {
                    // map_guide gives the day's position in map, not in dayOfMonth.
                    int itemGuide = requestBean.map_guide.get(item);
                    DayOfMonth month = requestBean.map.get(itemGuide);
                    month.is_record = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies a further page of server months to the existing list the same way as the private
     * overload, then reports whether more pages remain; null gives false and changes nothing.
     */
    public boolean recordDateInfo(NotebookDateBean refresh) {
        if (refresh == null) return false;
        if ((refresh.date_index != null && !refresh.date_index.isEmpty())) {
            List<DateBean> requestList = new ArrayList<>();
            for (Map.Entry<String, DateBean> entry : refresh.date_index.entrySet()) {
                DateBean dateBean = entry.getValue();
                dateBean.key = entry.getKey();
                requestList.add(dateBean);
            }
            try {
                for (DateBean dateBean : requestList) {
                    int requestGuide = list_guide.get(dateBean.key);
                    DateBean requestBean = list.get(requestGuide);
                    requestBean.badge_info = dateBean.badge_info;
                    List<String> dayList = dateBean.list;
                    for (String item : dayList) {
                        int itemGuide = requestBean.map_guide.get(item);
                        DayOfMonth month = requestBean.map.get(itemGuide);
                        month.is_record = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return refresh.has_more;
    }

    public String getRequestParams() {
        // With five months, the first call returns list.get(3).key; after requestSuccess makes
        // request 6, it returns an empty string.
        return request > list.size() - 1 ? "" : list.get(request).key;
    }

    public void requestSuccess() {
        request = request + 3;
    }


    /**
     * One calendar month: dayOfMonth holds week rows padded to whole weeks, and map reorders the
     * same cells.
     */
    public class DateBean implements Serializable {
        public boolean showYear;
        public String year;
        public String month;
        public String key;
        public long startTime;
        public long endTime;
        public List<DayOfMonth> dayOfMonth;
        public List<String> list;
        public HashMap<Integer, DayOfMonth> map;
        public HashMap<String, Integer> map_guide;
        public BadgeInfo badge_info;

        public DateBean(int year, int month) {
            this.year = "" + year;
            this.month = month + "月";
            // First day of the month at midnight, in milliseconds, parsed from the year and month.
            this.startTime = CommonUtil.parseDateToMillis(year + "年" + month + "月", "yyyy年M月");
            this.key = CommonUtil.formatTimestamp(startTime / 1000, "yyyyMM");
            // Writes to the outer NotebookDateBean, so only the first DateBean built sets
            // init_year.
            if (TextUtils.isEmpty(init_year)) {
                init_year = this.year;
                Log.e("TAG0", init_year);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(startTime));
            int startDay = calendar.get(Calendar.DAY_OF_WEEK);
            // Turns Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7.
            startDay = startDay == 1 ? 7 : startDay - 1;
            // Moves to the last day of the month at the same time of day, which gives endTime and
            // its weekday.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.endTime = calendar.getTime().getTime();
            int endDay = calendar.get(Calendar.DAY_OF_WEEK);
            endDay = endDay == 1 ? 7 : endDay - 1;
            dayOfMonth = new ArrayList<>();
            map = new HashMap<>();
            map_guide = new HashMap<>();
            // Leading blank cells fill the week before day one; a month that starts on a Wednesday
            // (3) gets two.
            if (startDay != 1) {
                for (int i = 1; i < startDay; i++) {
                    DayOfMonth dayOfMonth = new DayOfMonth();
                    dayOfMonth.is_day = false;
                    DateBean.this.dayOfMonth.add(dayOfMonth);
                }
            }

            long time = this.startTime;
            // Adds one cell per day, stepping 24 hours from startTime until past endTime.
            while (time <= this.endTime) {
                DayOfMonth dayOfMonth = new DayOfMonth();
                dayOfMonth.is_day = true;
                dayOfMonth.is_record = false;
                dayOfMonth.time = CommonUtil.formatTimestamp(time / 1000, "yyyyMMdd");
                dayOfMonth.is_today = dayOfMonth.time.equals(CommonUtil.formatTimestamp(System.currentTimeMillis() / 1000, "yyyyMMdd"));
                this.dayOfMonth.add(dayOfMonth);
                time = time + (1000 * 60 * 60 * 24);
            }

            // Trailing blank cells finish the last week, so the list size is a multiple of 7.
            if (endDay != 7) {
                for (int i = endDay + 1; i <= 7; i++) {
                    DayOfMonth dayOfMonth = new DayOfMonth();
                    dayOfMonth.is_day = false;
                    DateBean.this.dayOfMonth.add(dayOfMonth);
                }
            }
            // Number of week rows. Each map index walks one weekday column from the last week
            // upward: k is the column and j the row counted from the bottom. With 5 weeks, i=0
            // maps to cell 28, i=1 to 21, and i=5 to 29.
            int totalWeek = DateBean.this.dayOfMonth.size() / 7;
            for (int i = 0; i < DateBean.this.dayOfMonth.size(); i++) {
                int k = i / totalWeek;
                int j = totalWeek - i % totalWeek - 1;
                int order = j * 7 + k;
                DayOfMonth dayOfMonth = DateBean.this.dayOfMonth.get(order);
                map.put(i, dayOfMonth);
                // Blank cells have no time, so only real days get a map_guide entry.
                if (!TextUtils.isEmpty(dayOfMonth.time)) {
                    map_guide.put(dayOfMonth.time, i);
                }
            }
        }

        public boolean hasBadge() {
            // True only when a badge is present with a non-zero id.
            return badge_info != null && badge_info.badge_id != 0;
        }
    }

    public class DayOfMonth implements Serializable {
        public boolean is_day;
        public boolean is_today;
        public boolean is_record;
        public String time;
    }

    public class BadgeInfo implements Serializable {
        public int badge_id;
    }
}
