/*
 * Serializable data for a red-envelope popup, with three checks that decide whether a given box is
 * active by status and time, and whether it also passes the image-status or check-count test.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * @desc 红包弹窗数据
 */

public class BoxInfoResult implements Serializable {
    public static final int BOX_ENABLE=1;
    public int id;
    public String text;
    public String title;
    public String image;
    public String left_button,right_button;
    public int extension_type;

    public long start_time;
    public long end_time;
    public int report_sc;

    public BoxContent content;
    public int sourceType;

    /**
     * Click and check counters start at 0; mBoxCheckTimesAvailable requires mCheckTimes to be
     * non-negative.
     */
    public int mClickTimes = 0;
    public int mCheckTimes = 0;
    //控制红包是否显示-1-显示
    public int mBoxStatus=BOX_ENABLE;

    public int mBoxImageStatus=0;

    /**
     * Creates an empty BoxContent on first access and keeps it, so later calls return that same
     * object.
     */
    public BoxContent getContent() {
        if(content==null){
            content=new BoxContent();
        }
        return content;
    }
    /**
     * 判断红包是否可用: 状态开启且当前时间在开始与结束时间之间
     */
    public boolean mBoxStatusAavilable(BoxInfoResult box_result) {
        // Each check reads the box passed in, not this instance. Time is in seconds and both
        // bounds are exclusive: with start_time 100 and end_time 200, 150 passes while 100 and 200
        // fail.
        if (box_result != null) {
            long cTime=System.currentTimeMillis()/1000;
            return box_result.mBoxStatus == BOX_ENABLE && (cTime > box_result.start_time && cTime < box_result.end_time);
        } else
            return false;
    }

    /**
     * 红包可用且图片状态为1
     */
    public boolean mBoxImageStatusAvailable(BoxInfoResult box_result) {
        if (box_result != null)
            return mBoxStatusAavilable(box_result) && box_result.mBoxImageStatus == 1;
        else
            return false;
    }

    /**
     * 红包可用且检查次数不为负
     */
    public boolean mBoxCheckTimesAvailable(BoxInfoResult box_result) {
        if (box_result != null)
            return mBoxStatusAavilable(box_result) && box_result.mCheckTimes>=0;
        else
            return false;
    }
    public static class BoxContent implements Serializable{
        public String id="";
        public String link="";
        public int need_login=0;
    }
}
