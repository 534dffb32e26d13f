/*
 * One membership entry: name, validity text and days, start and end times, level, and subscription
 * flags with the next subscription time.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class VipInfo implements Serializable {
    public String name;
    public String end_text;
    public String valid_days;
    public long start_time;
    public long end_time;
    public int member_level;

    /**
     * 是否被订阅
     */
    public boolean is_subscribe;
    /**
     * 是否显示订阅提醒
     */
    public boolean is_show_sub_remind;
    /**
     * 下次订阅的时间
     */
    public long next_subscribe_time;
}
