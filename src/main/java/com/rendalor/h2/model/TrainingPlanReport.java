package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.HotTopicListResultBean;
import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A training camp's report for the user (yogao2school/report/getCampReport): the camp's dates in
 * seconds, the days kept, the practice totals with one column a day, and recommendations.
 */
public class TrainingPlanReport implements Serializable {
    public int id;
    @SerializedName("source_id")
    public int sourceId;
    @SerializedName("session_name")
    public String sessionName;
    @SerializedName("session_period")
    public String sessionPeriod;
    @SerializedName("session_count")
    public int sessionCount;
    @SerializedName("user_keep_days")
    public int userKeepDays;
    @SerializedName("session_start_time")
    public long sessionStartTime;
    @SerializedName("session_finish_time")
    public long sessionFinishTime;
    @SerializedName("session_end_time")
    public long sessionEndTime;
    @SerializedName("current_time")
    public long currentTime;
    @SerializedName("user_tag")
    public String userTag;
    @SerializedName("practice_info")
    private PracticeInfo practiceInfo;
    @SerializedName("recommend_list")
    private List<Recommend> recommendList;
    @SerializedName("share_topic")
    private ArrayList<HotTopicListResultBean> shareTopic;

    public PracticeInfo getPracticeInfo() {
        if (practiceInfo == null) {
            practiceInfo = new PracticeInfo();
        }
        return practiceInfo;
    }

    public List<Recommend> getRecommendList() {
        if (recommendList == null) {
            recommendList = new ArrayList<>();
        }
        return recommendList;
    }

    /** The topics that a shared report is posted under. */
    public ArrayList<HotTopicListResultBean> getShareTopic() {
        if (shareTopic == null) {
            shareTopic = new ArrayList<>();
        }
        return shareTopic;
    }

    public static class PracticeInfo implements Serializable {
        @SerializedName("practice_days")
        public int practiceDays;
        @SerializedName("play_time")
        public int playTime;
        public int calorie;
        @SerializedName("duration_tips")
        public String durationTips;
        @SerializedName("calorie_tips")
        public String calorieTips;
        private List<PracticeDetail> detail;

        public List<PracticeDetail> getDetail() {
            if (detail == null) {
                detail = new ArrayList<>();
            }
            return detail;
        }
    }

    /** One day's column: when (seconds) and how many minutes; the rest is laid out by the histogram. */
    public static class PracticeDetail implements Serializable {
        @SerializedName("practice_time")
        public long practiceTime;
        @SerializedName("play_time")
        public int playTime;
        public transient int spaceLeft;
        public transient int spaceRight;
        public transient int paramsHeight;
        public transient boolean selected;
        public transient String date;

        public PracticeDetail() {
        }

        public PracticeDetail(long practiceTime, int playTime) {
            this.practiceTime = practiceTime;
            this.playTime = playTime;
        }
    }

    public static class Recommend implements Serializable {
        public String id;
        public String title;
        @SerializedName("image_info")
        private ImageInfo imageInfo;
        private Link link;
        public transient boolean showMore;

        public ImageInfo getImageInfo() {
            if (imageInfo == null) {
                imageInfo = new ImageInfo();
            }
            return imageInfo;
        }

        public Link getLink() {
            return link;
        }

        /** The title that the operation analytics report for this recommendation. */
        public String getOperationRecommendTitle() {
            return title;
        }
    }

    public static class ImageInfo implements Serializable {
        public String url;
        public int width;
        public int height;
    }
}
