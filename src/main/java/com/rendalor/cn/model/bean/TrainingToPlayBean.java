/*
 * Flat Serializable bundle of what a player needs to start a session: media URLs, titles, ids,
 * duration, request-code settings and the related plan data. wx_applet_clock_in is a boxed
 * Boolean, so it can be null when unset, unlike the primitive isHasRequestCode.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class TrainingToPlayBean implements Serializable {
    public int playType;
    public int courseType;//练习课训练营课程
    public String img;
    public String title;
    public String streamMediaCn;
    public String streamMediaEn;
    public String linkTitle;
    public String linkContent;
    public String sessionId;
    public String programId;
    public int partnerActivityId;
    public int o2CategoryId;
    public int o2SessionId;
    public int during;
    public boolean isHasRequestCode;
    public int requestCode;
    public Boolean wx_applet_clock_in;//是否展示小程序打卡 true (展示) false(不展示)
    public String wx_applet_rank_url;//小程序排行榜跳转 url
    public String wx_applet_clock_in_url;//小程序打卡跳转 url
    public YogaPlanData planData;
    public YogaPlanDetailData planDetailData;

    public String miniAppQr;//小程序二维码
}
