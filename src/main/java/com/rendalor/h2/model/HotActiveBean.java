/*
 * Carries one activity card's fields from JSON, and several fields accept more than one key name.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

/**
 * 一起循环有好礼
 */
public class HotActiveBean {
    /**
     * Gson reads this from "id" or "content_id" and writes it as "id"; the other alternate names
     * here follow the same rule.
     */
    @SerializedName(alternate = "content_id", value = "id")
    public int id;
    @SerializedName(alternate = "title", value = "activity_name")
    public String activityName;
    /**
     * Fields without SerializedName map to JSON keys equal to their field names.
     */
    public String containerTitle;
    public String containerId;
    public String index;
    public int containerType;
    public boolean cardShowBottom;
    @SerializedName(alternate = {"cover_image", "logo_cover"}, value = "cover")
    public String cover;
    @SerializedName("total_joined_num")
    public String totalJoinedNum;
    @SerializedName("sign_start_time")
    public long signStartTime;
    @SerializedName("sign_end_time")
    public long signEndTime;
    @SerializedName(alternate = "link_info", value = "linkInfo")
    public Link linkInfo;

    public String getSensorKey(int index) {
        return index + "_" + index;
    }
}
