/*
 * Gson-mapped practice statistics: practice days, today's play time and total play time come from
 * snake_case keys, while the three increase fields carry no annotation and so match only keys
 * spelled like their Java names.
 */
package com.rendalor.cn.model;

import com.google.gson.annotations.SerializedName;

public class UserPracticeDataBean {
    /**
     * 练习天数
     */
    @SerializedName("practice_days")
    public int practiceDays;
    /**
     * 练习天数绝对增加数值
     */
    public int practiceDaysIncrease;
    /**
     * 当日练习时长
     */
    @SerializedName("day_play_time")
    public int dayPlayTime;
    /**
     * 累计练习时长
     */
    @SerializedName("play_time")
    public int playTime;

    /**
     * 当日练习时长绝对增加数值
     */
    public int dayPlayTimeIncrease;
    /**
     *累计练习时长绝对增加数值
     */
    public int playTimeIncrease;
}
