package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user's recently practised courses (user/recently/practice), shown as a row on the practice
 * page and cached per user.
 */
public class RecentlyPracticeBean implements Serializable {

    public List<ListBean> list;

    public static class ListBean implements Serializable {
        @SerializedName("resource_type")
        public int resourceType;
        @SerializedName("resource_id")
        public int resourceId;
        public String title;
        @SerializedName("sub_title")
        public SubTitle subTitle;
        @SerializedName("logo_cover")
        public String logoCover;
        /** "1" when the course can still be opened. */
        public String status;
        @SerializedName("o2_session_id")
        public String o2SessionId;
        @SerializedName("schedule_id")
        public int scheduleId;
    }

    public static class SubTitle implements Serializable {
        public String prefix;
        public String content;
    }
}
