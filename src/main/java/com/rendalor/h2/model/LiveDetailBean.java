/*
 * Holds the live room detail page data: session ids, times, status, cover, description, teacher,
 * topics and evaluation state. isReservation reads the reservation state from subStatus.
 */
package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间bean
 */
public class LiveDetailBean implements Serializable {

    @SerializedName("live_session_main_id")
    public String liveSessionMainId;
    @SerializedName("session_id")
    public String sessionId;
    public String title;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("live_status")
    public int liveStatus;
    @SerializedName("sub_status")
    public int subStatus;
    @SerializedName("cover_img")
    public String detailImg;
    @SerializedName("live_dur")
    public String liveDur;
    @SerializedName("dur_desc")
    public String durDesc;
    @SerializedName("live_desc")
    public String liveDesc;
    @SerializedName("current_time")
    public long currentTime;
    @SerializedName("today_time_end")
    public long todayTimeEnd;
    @SerializedName("reservation_count")
    public String reservationCount;
    @SerializedName("video_url")
    public String videoUrl;
    @SerializedName("category_text")
    public String categoryText;//类型文案
    public Teacher teacher;
    @SerializedName("has_evaluate")
    public boolean hasEvaluate;
    @SerializedName("session_main_type")
    public int sessionMainType;// 直播类型
    @SerializedName("hot_topic")
    public List<TopicInfo> hotTopic;

    /**
     * Has no SerializedName, so Gson matches it by the field name "cache".
     */
    public boolean cache;

    public class Teacher implements Serializable {
        public String name;
        public String desc;
        public String avatar;

    }

    /**
     * Only subStatus 1 counts as reserved; every other value, including the default 0, gives
     * false.
     */
    public boolean isReservation() {
        // 1=已经预约
        return subStatus == 1;
    }
}
