/*
 * Models a generated practice schedule with goal text, consumption values, practice time options
 * and per-day session lists. Summary entries such as average duration, weight and total calorie
 * share one text, value and unit shape. linkAvailable decides whether the attached jump link is
 * usable.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntelligenceSchedule implements Serializable {
    public String content;
    public String goal;
    /**
     * Initial values stay when the JSON leaves a key out, because Gson runs the implicit no-arg
     * constructor before filling fields.
     */
    @SerializedName("everyday_consume_free")
    public String everydayConsumeFree = "";
    @SerializedName("everyday_consume_payment")
    public String everydayConsumePayment = "";
    @SerializedName("avg_session_duration_free")
    public String avgSessionDurationFree = "0";
    @SerializedName("avg_session_duration_payment")
    public String avgSessionDurationPayment = "0";
    @SerializedName("is_first")
    public int isFirst;
    public int max_session_count;// 每日课程最大数
    public List<PracticeTime> practice_time_list;
    public List<Schedule> schedule;
    public Link link;
    public PracticeInfo average_duration;
    public PracticeInfo weight;
    public String show_text;
    public PracticeInfo total_calorie;

    //合理性判断：link有数据且link_type大于0，则认为是合理数据
    public boolean linkAvailable() {
        // All three checks are needed: the link is present, link_type is above 0 and link_content
        // is not empty. A type of 0 or empty content counts as unusable.
        return link != null && link.link_type > 0 && !TextUtils.isEmpty(link.link_content);
    }

    public class PracticeTime implements Serializable {
        public String practice_day_type;
        public String text;
        public boolean selected;
    }

    public class Schedule implements Serializable {
        public ArrayList<Session> session_list;
        public int day_type;
    }

    public class Session implements Serializable {
        public String title;
        public String duration;
        public int calorie;
        public String logo_cover;
        public int member_level;
        public int session_id;
    }

    /**
     * Text, value and unit triple used for the summary entries here and by
     * IntelligenceScheduleTabBean.weight.
     */
    public class PracticeInfo implements Serializable {
        public String text;
        public String value;
        public String unit;
    }

}
