/*
 * Flat Serializable record of one session's media URLs, cover, notes, duration, calorie and
 * intensity, plus whether it was practiced today and whether clocking in is allowed.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class TrainingSessionDetailBean implements Serializable {
    public String sessionId;
    public String title;
    public String stream_media_cn;//课程中文url
    public String stream_media_en;//课程英文url
    public String logo_meditation;//冥想封面
    public String study_notes;
    public int stream_media_duration;
    public String duration;
    public String calorie;//卡路里
    public String intensityName;
    public int intensityLevel;
    public int today_practiced;//0 未练习 1 已练习
    public boolean class_is_clock_in;// true (可以打卡) false(不可以打卡)
}
