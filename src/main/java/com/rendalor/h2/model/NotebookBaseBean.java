/*
 * Holds notebook header data for a user, with helpers that turn integer status codes into flags. A
 * join_status of 1 means open, and a need_display_rank_list of 1 shows the ranking. Any
 * privacy_status other than 1 counts as private.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;

public class NotebookBaseBean implements Serializable {
    /**
     * Key prefix; the current uid is appended on every cache access.
     */
    public static final String KEY = NotebookBaseBean.class.getSimpleName();
    public String nick_name;
    public String avatar;
    public int join_status;
    public boolean isPrivacy() {
        return privacy_status != 1;
    }

    public String total_record_day_num;
    public String total_record_count;
    public long join_time;
    public Link post_info;
    public Link feedback_info;
    public Link introduce_info;
    public BadgeCategoryInfo badge_category_info;
    public boolean isCacheNoData;
    /**
     * 标识是否为我的笔记本，如果不是那就是他人笔记本
     */
    public boolean mIsMain;

    public int need_display_rank_list; // 1展示排名余和排行榜， 0代表不展示
    public int privacy_status; // 是否隐私设置


    public boolean isOpen() {
        return join_status == 1;
    }

    public boolean isRankShow() {
        return need_display_rank_list == 1;
    }

    /**
     * A null day count also counts as not zero, because only the exact string "0" returns false.
     */
    public boolean isDayNotZero(){
        return !"0".equals(total_record_day_num);
    }

    /**
     * Data counts as present only when badge category info was parsed.
     */
    public boolean hasData(){
        return badge_category_info != null;
    }
}
