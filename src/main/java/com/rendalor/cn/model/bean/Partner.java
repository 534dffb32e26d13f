package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 伙伴
 */
public class Partner implements Serializable {
    public int id;
    /**
     * Compare with RECRUIT and MY below.
     */
    public int is_my;//该伙伴是否属于我 0 招募中 1 我的
    public TeamInfo partner_team_info;//小组信息
    public ActivityInfo partner_activity_info;//小组活动信息
    public PartnerUserInfo partner_user_info;//用户信息
    public boolean isFirstPosition;
    public String index;
    public boolean cardShowBottom;
    public @interface PartnerType {

    }

    public static final int RECRUIT = 0; //0 招募中
    public static final int MY = 1; //1 我的

    /**
     * Builds a tracking key from the position and the activity id. For example, i=3 with activity
     * id "12" gives "3_12". Without activity info it is just "3".
     */
    public String getSensorKey(int i) {
        if (partner_activity_info != null) {
            return i + "_" + partner_activity_info.id;
        }
        return "" + i;
    }

    /**
     * These nested classes are static, so unlike the inner beans in OtherZoneInfo they serialize
     * without the outer Partner.
     */
    public static class UserTeamInfo implements Serializable {
        public int receive_cheerup;// 谁给我加过油 0 否 1 是
        public int receive_remind;// 谁提醒过我 0 否 1 是
    }

    public static class PartnerCaptain implements Serializable {
        public String team_id;// 小组ID
        public String team_member_role_id;// 小组领队角色
        public String uid; // 成员用户ID
        public String nickname; // 昵称
        public LogoBean logo; // 头像
        public String calorie;// 用户瑜伽训练消耗卡路里
        public String play_time;// 用户瑜伽训练时长
        public String posts_count;//发帖总数
        public String artist;// 艺术家
        public String is_vip;// 是否是会员
        public String auth;// 是否完善个人信息
    }

    public static class PartnerUserInfo implements Serializable {
        public int user_keep_time;//用户挑战天数
    }

    public static class TeamInfo implements Serializable {
        public String id;   //小组ID
        public String groupid;   //小组ID
        public int team_type;   //小组类型
        public String team_name;   //小组名称
        public String team_description;   //小组描述
        public String team_image;   //小组背景图
        public String team_days;   //持续天数
        public String team_engine_ranking;   //瑜声排名
        public String team_energy;   //瑜声能量
        public String team_persist_ranking;   //瑜练力排名
        public String member_max;   //最大成员数
        public PartnerCaptain partner_captain;   //队长信息
        public String member_num;   //成员信息
        public String member_ratio;   //个人能量占比
        public String activity_share_url;
        public String create_time;
        public String update_time;
        public String status;
        public int team_status_id; //小组状态
        /**
         * The values 2 and 4 both describe a pending application from the user's side. Callers
         * distinguishing them must test the exact code.
         */
        public int user_team_status_id; //用户在小组状态（0：待激活，1：成员，2：申请中 3：被驳回 4：已申请）
        public String current_continuous_day; //小组瑜缘延续
        public UserTeamInfo user_team_info;
        public List<PartnerTeamMemberBean> partner_member;   //队员信息
    }

    public static class ActivityInfo implements Serializable {
        public String id; //活动ID
        public String team_id;   //小组ID
        public long activity_start_time;   //活动开始时间
        public long activity_end_time;//活动结束日期
        public String activity_energy;//'活动矿石数量',
        /**
         * Held as a month/day string, not a timestamp, unlike activity_start_time and
         * activity_end_time.
         */
        public String activity_day;// DATE（0） '活动打卡日期(月/日)',
        public String activity_days;// varchar(20) '活动打卡天数',
        public String activity_award;// varchar(45) '领师赠言|战队赠言',
        public String activity_join_start_time;// VARCHAR(45) '队伍报名时间,冗余字段',
        public String activity_join_end_time;// VARCHAR(45) '队伍报名时间,冗余字段',
        public String activity_source_type;//'课资源类型1系列2单课',
        public String activity_content;// VARCHAR(40) '课标题',
        public String activity_keep_time;// VARCHAR(45) '课长度',
        public String activity_source_id;//'课id',
        public List<SourceInfo> activity_source_info;//课资源信息
        /**
         * Limits are strings; parse them before comparing them with member_num.
         */
        public String activity_member_min;//6' '活动允许队伍最小成员数',
        public String activity_member_max;//10' '活动允许队伍最大成员数',
        public String member_num;//成员数
        public int need_apply;//审核:1、审核 2、需确认
        public String member_ratio;//用户在活动中能量贡献比
        public String create_time;//创建时间',
        public String update_time;//最后更新时间',
        public String status;//状态,启用:START,禁用:STOP)',
        /**
         * activity_status_id and user_activity_status_id share codes 1 to 3 but are separate
         * fields. Check which one a screen reads.
         */
        public int activity_status_id;//用户在该活动的进度1：报名审核中；2：审核已结束（已加入）3：已存档(已加入) 4、被领/队已出
        public int user_activity_status_id;//1：报名审核中；2：审核已结束；3：已存档
        public int user_activity_apply_status;//用户在该活动的状态1 待团帮主审核通过或拒绝；2团帮主已通过；队长已通过；队长已拒绝3团帮主已拒绝 4、被领/队已踢出：关闭队伍 5、集教(purchase_permission) 6、集质(purchase_permission)
        public int team_type;//小组类型106，其余非106
        public int member_level;//标签等级
        public int is_vip;
        public int done_days;//int '活动打卡天数',
        public List<String> success_members;
        public List<PartnerTag> partner_tag_array;

    }

    public static class SourceInfo implements Serializable {
        public String source_name;
        public String source_type;
        public int source_series_type;
        public String source_id;
    }
}
