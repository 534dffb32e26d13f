/*
 * Serializable holder for a schedule background record: an int id, two long timestamps and three
 * image strings, one each for phone, pad and TV.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserScheduleBackgroundResultBean implements Serializable {
    private static final String TAG = "UserScheduleBackgroundResultBean";
    public int id;
    public long create_time;
    public long update_time;
    public String image_phone;
    public String image_pad;
    public String image_tv;
}
