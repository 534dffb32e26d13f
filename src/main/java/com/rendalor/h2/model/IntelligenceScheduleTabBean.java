/*
 * Holds the free and paid tabs of the schedule picker, each with its own schedule, privilege list
 * and subtitle, plus a shared link and consumption values. Getters return fixed fallbacks when
 * parts are missing: empty subtitles, 7 privileges, at least 2 sessions and an empty schedule
 * list. These values let the view size itself without null checks.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能排课tab bean
 */
public class IntelligenceScheduleTabBean implements Serializable {
    public Link link;
    public IntelligenceTabBean common;
    public IntelligenceTabBean vip;
    public IntelligenceSchedule.PracticeInfo weight;
    @SerializedName("is_first")
    public int isFirst;
    /**
     * The defaults of 1 apply when the key is absent, since Gson calls the implicit no-arg
     * constructor first.
     */
    @SerializedName("everyday_consume_free")
    public int everydayConsumeFree = 1;
    @SerializedName("everyday_consume_payment")
    public int everydayConsumePayment = 1;
    @SerializedName("avg_session_duration_free")
    public String avgSessionDurationFree = "0";
    @SerializedName("avg_session_duration_payment")
    public String avgSessionDurationPayment = "0";

    //合理性判断：link有数据且link_type大于0，则认为是合理数据
    public boolean linkAvailable() {
        // Same rule as IntelligenceSchedule.linkAvailable: the link is present, link_type is above
        // 0 and link_content is not empty.
        return link != null && link.link_type > 0 && !TextUtils.isEmpty(link.link_content);
    }

    /**
     * Never returns null; a missing tab and an empty description both give "".
     */
    public String getVipSubTitle() {
        if (vip == null) {
            return "";
        }
        return !TextUtils.isEmpty(vip.daily_practice_duration_desc)
                ? vip.daily_practice_duration_desc : "";
    }

    public String getNormalSubTitle() {
        if (common == null) {
            return "";
        }
        return !TextUtils.isEmpty(common.daily_practice_duration_desc)
                ? common.daily_practice_duration_desc : "";
    }

    /**
     * Gives 7 when the tab or its list is missing, otherwise the list size, which can be 0.
     */
    public int getVipPrivilegeCounts() {
        if (vip == null) {
            return 7;
        } else {
            if (vip.privileges == null) {
                return 7;
            } else {
                return vip.privileges.size();
            }
        }
    }

    public class IntelligenceTabBean implements Serializable {
        public List<IntelligenceSchedule.Schedule> schedule;
        public List<IntelligenceSchedulePrivilege> privileges;
        public String daily_practice_duration_desc;

        /**
         * The result is the longest session list but never below 2. Lists of sizes 1 and 3 give 3,
         * sizes 0 and 1 give 2, and a missing schedule gives 2. Null days and null session lists
         * are skipped.
         */
        public int getMaxSessionCounts() {
            if (schedule == null) {
                return 2;
            } else {
                int sessionCount = 2;
                for (IntelligenceSchedule.Schedule sc : schedule) {
                    if (sc == null) {
                        continue;
                    }
                    if (sc.session_list == null) {
                        continue;
                    }
                    if (sessionCount < sc.session_list.size()) {
                        sessionCount = sc.session_list.size();
                    }
                }
                return sessionCount;
            }
        }

        /**
         * When schedule is null, returns a new empty list each time without storing it, so adding
         * to it has no lasting effect.
         */
        public List<IntelligenceSchedule.Schedule> getSchedule() {
            return schedule == null ? new ArrayList<>() : schedule;
        }
    }

    /**
     * One privilege row with an icon, a title and a checked flag.
     */
    public class IntelligenceSchedulePrivilege implements Serializable {
        public String icon;
        public String title;
        public boolean checked;
    }

}
