package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PartnerCalendarBean implements Serializable {
    public String date; //日期
    /**
     * Both flags default to 0, so a day the server omits reads as not checked in and not
     * available.
     */
    public int isPractice = 0; //是否打卡 0 否 1 是
    public int timeStatus = 0;// 0 无 1可以打卡日期 2 可以补卡日期
}
