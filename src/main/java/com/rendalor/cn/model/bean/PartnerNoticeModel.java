/*
 * Holds one partner notice for a group: its text, time and read flag.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PartnerNoticeModel implements Serializable {
    public String groupId;
    public String content;
    public String time;
    public int unread;//0已读 1未读
}
