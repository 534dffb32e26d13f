/*
 * Serializable push message payload with a public no-argument constructor. Every field is a plain
 * string except notice_push_log_id, which is an int.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PushBean implements Serializable {

    public PushBean() {
    }

    public String id;
    public String image;
    public String image_pad;
    public String type;
    public String link_url;
    public String message_type;
    public String logo;
    public String title;
    public String channel_type;
    public String channel_type_id;
    public String only_push;
    public int notice_push_log_id;
}
