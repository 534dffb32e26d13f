/*
 * Holds the recruitment listing: summary counts plus teams open to join. Numeric values such as
 * member counts, maximums, type and status arrive as strings, so callers parse them before doing
 * arithmetic.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerRecruitBean implements Serializable {
    /**
     * One recruiting team, tied to the activity it recruits for by partner_activity_id.
     */
    public static class PartnerTeam implements Serializable {
        public String partner_activity_id; //活动id
        public String team_id;   //小组ID
        public String team_name;   //小组名称
        public String team_image;   //小组背景图
        public String activity_start_time;   //活动时间
        public String activity_member_max;   //最大成员数
        public String member_num;   //成员信息
        public String team_type;   //活动小组类型：106 真人教授
        public String status;
        public String activity_status_id;   //活动状态id
        public String activity_source_type;   //1、系列课 2、课 3、超级单课
        public String activity_source_id;
        public String is_vip;
    }

    /**
     * Same two count fields as PartnerBean.PartnerMain, but declared static here, so it can be
     * created without an enclosing PartnerRecruitBean.
     */
    public static class PartnerMain implements Serializable {
        public String partner_count; //用户可加入伙伴数
        public String partner_member_count; //各种状态活动成员人数
    }

    public PartnerMain partner_main;
    public List<PartnerTeam> partner_list;
}
