/*
 * Holds one partner-application message: who applied, to which team and activity, the review
 * state, and a timestamp used to pull newer messages. Flags such as isVip and auth arrive as
 * strings, while apply_status is an int.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 瑜伴申请消息
 */
public class PartnerApplyNotice implements Serializable {
    public int apply_status;//申请状态（status 0 未审核，1 已通过，2 已拒绝）
    public String partner_team_id;//瑜伴ID
    public String partner_activity_apply_id;//申请id
    public String partner_activity_id;//活动id
    public long messagetime;//最新刷新时间 拉取根据此时间
    public String id;
    public String logo;
    public String uid;
    public String username;
    public String createtime;
    public String groupid;
    public String cursor;
    public String gender;
    public String auth;
    public String artist;
    public String member_level;
    public String action;//通知类型
    public String isVip;
    public String comment;//内容
}
