/*
 * Carries the extras of the live schedule page: the category tabs and the calendar days. hasData
 * judges the result by the categories only. LiveCalendar wraps a calendar list so it can be passed
 * on by itself.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveExtendInfo implements Serializable {
    @SerializedName("category_list")
    public List<LiveCategoryBean> categoryList;

    @SerializedName("calendar_list")
    public ArrayList<LiveCalendarBean> calendarList;

    public boolean cache;

    public static class LiveCalendar implements Serializable {
        public ArrayList<LiveCalendarBean> calendarList;

        /**
         * Stores the given list reference, so later changes to that list show through the wrapper.
         */
        public LiveCalendar(ArrayList<LiveCalendarBean> calendarList) {
            this.calendarList = calendarList;
        }
    }

    /**
     * True only for a non-empty category list; calendar content does not count.
     */
    public boolean hasData() {
        return categoryList != null && !categoryList.isEmpty();
    }

    public class LiveCalendarBean implements Serializable {
        @SerializedName("week_day")
        public String title;
        public String day;
        @SerializedName("time_stamp")
        public long time;
    }

    public class LiveCategoryBean implements Serializable {
        @SerializedName("category_id")
        public String categoryId;
        @SerializedName("category_name")
        public String categoryName;
    }
}
