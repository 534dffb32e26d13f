/*
 * A live reminder with a description text and a jump link.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.Link;

import java.io.Serializable;

/**
 * 直播提醒bean
 */
public class LiveRemindBean implements Serializable {
    public String desc;
    public Link link;
}
