/*
 * Maps a promotion task's JSON: progress as finished and target day counts, finish, today and
 * received flags kept as strings, gift details and a Link. Unlike the other beans here, it does
 * not implement Serializable.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;
import com.google.gson.annotations.SerializedName;

public class PromoteActiveTaskBean {
    // 是否完成
    @SerializedName("is_finish")
    public String isFinish;
    // 完成的天数
    @SerializedName("current_finish_days")
    public int currentDayNum;
    // 目标的天数
    @SerializedName("task_practice_days")
    public int totalDayNum;
    // 是否今天完成
    @SerializedName("is_done_today")
    public String isDoneToday;
    // 礼品信息
    @SerializedName("gift_image")
    public String giftImage;
    @SerializedName("gift_name")
    public String giftName;
    @SerializedName("price")
    public String price;
    //是否点击领取状态 0 未点击，1，已点击
    @SerializedName("has_received")
    public String hasReceived;
    public Link link;
}
