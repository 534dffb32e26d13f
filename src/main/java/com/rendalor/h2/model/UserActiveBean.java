/*
 * Serializable activity record read by Gson; each SerializedName maps a snake_case JSON key onto a
 * camelCase field, and link_info is read from the linkInfo key.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserActiveBean implements Serializable {
    public String id;
    /**
     * Has no annotation, so Gson matches it by its own field name.
     */
    public boolean cardShowBottom;
    @SerializedName("activity_name")
    public String activityName;
    @SerializedName("activity_status")
    public int activityStatus;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("button_word")
    public String buttonWord;
    @SerializedName("linkInfo")
    public Link link_info;
}
