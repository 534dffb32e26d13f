package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 客户助手的出队项弹窗 成员列表
 */
public class PartnerActivityMemberBean implements Serializable {
    /**
     * Most numeric-looking fields here are strings, so compare role and status ids as text, e.g.
     * "3" for the leader.
     */
    public String id;//id
    public String play_time;//瑜练力
    public String posts_count;//等级
    public String artist;//艺术家
    public String uid;//uid
    public String create_time;
    public String is_vip;
    public String calorie;
    public LogoBean logo;
    public String update_time;
    public String activity_id;
    public String nickname;
    /**
     * Compare as a string: "0", "1" or "2".
     */
    public String join_status;//加入状态 0申请中，1成功加入，2被驳回
    public String team_member_role_id;//角色id 1队员 2助手 3领队 4团帮主
    public String auth;
    public String bonded_point;
}
