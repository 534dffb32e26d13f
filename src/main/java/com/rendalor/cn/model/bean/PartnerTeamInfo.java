/*
 * Describes one partner team as returned by the server: its attributes, members, tasks, captain,
 * tags, and the current activity with the user's check-in data. getNewMemberList builds a member
 * entry for the signed-in user from MemberManager and returns a new list with that entry ahead of
 * a given member list. PartnerMembersBean reuses the nested PartnerMember type, and
 * PartnerTaskBean wraps this whole class.
 */
package com.rendalor.cn.model.bean;

import com.rendalor.cn.user.MemberManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartnerTeamInfo implements Serializable {
    /**
     * Captain summary with int level, artist and auth fields, whereas Partner.PartnerCaptain keeps
     * these as strings.
     */
    public class PartnerCaptain implements Serializable {
        public String uid; //用户ID
        public String nickname; //昵称
        public int member_level;
        public int artist;
        public int auth;
    }

    /**
     * Check-in days plus the server's timestamp for today; it has the same shape as
     * PartnerO2TaskBean.UserSessionInfo.
     */
    public class UserActivityInfo implements Serializable {
        public List<FinishDay> finished_day_list; //已打卡日列表
        public long today_timestamp; //今日时间戳
    }

    /**
     * Member entry with daily remind and cheer counters. PartnerMembersBean lists these, and
     * getNewMemberList creates one for the signed-in user with only identity, avatar and
     * user_status set.
     */
    public class PartnerMember implements Serializable {
        public String uid; //用户ID
        public String nickname; //昵称
        public LogoBean logo; //头像
        public int user_status; //1: 微信分享  2:直接修改,3:三天未打卡
        public int is_reminded_join;//0 今日是否已提醒参加 NUMBER（11） 0 否 1 是
        public int is_reminded_practice_today;//NUMBER（2） 今天是否已提醒过打卡
        public int join_remind_times;// NUMBER（11） 加入团帮主剩余提醒次数
        public int practice_remind_times_today;// NUMBER（11）今天剩余提醒打卡次数
        public int is_encouraged_today;//0否1是 NUMBER（3）是否今日内被加过油
        public int encourage_times_today;//NUMBER（3）今日内被加油次数
    }

    public class SuccessMember implements Serializable {
        public String uid;
        public String nickname;
        public LogoBean logo;
        public int user_status; //1: 微信分享  2:直接修改  3:三天未打卡
    }

    /**
     * The activity the team is running; user_activity_status_id and user_activity_apply_status
     * describe the signed-in user's place in it.
     */
    public class PartnerActivityInfo implements Serializable {
        public String id;
        public String team_id;   //小组ID
        public long create_time;                        //创建时间',
        public long update_time;                        //最后更新时间',
        public int member_num;                      //成员数
        public String member_ratio;                      //个人能量占比
        public int team_type;   //小组类型
        public int activity_status_id; //状态id 头部仪器数据
        public String activity_content; //活动任务名称 实体课活动需要用
        public int user_activity_status_id;   //用户在小组中状态  用户换课状态
        public int user_activity_apply_status;//团帮主是否已审核(0,3,4,5,6 未通过, 1已通过，2 用户已出队, )
        public UserActivityInfo user_activity_info;//打卡信息
        public long activity_start_time;   //活动开始时间
        public long activity_end_time;                  //活动结束时间
        public long current_server_time; //瑜伴当前服务器时间
        public int activity_keep_time; // VARCHAR(45) '课长度',
        public String activity_member_max; //最大成员数
        public String activity_energy;//'活动矿石数量',
        public String activity_day;// DATE（0） '活动打卡日期(月/日)',
        public String activity_days;// varchar(20) '活动打卡天数',//连续打卡次数
        public int user_keep_time;//用户挑战天数
        public int share_points;//用户分享小程序成功获得积分
        public int member_level;
        public List<Integer> member_level_array;
        public List<SuccessMember> success_member_list;//瑜舟成员列表
        public int success_member_count;
        public int need_apply;//0自由加入，需要审核:1、审核 2、需确认
        public int history_member_count;  //活动历史成员人数
        public int status;   //状态
        public List<Integer> activity_member_list; //5日瑜声用户列表
        public ArrayList<Topic> topic_list;   //活动话题
        public List<ActivitySourceInfo> activity_source_info;
        public int is_reminded_captain_confirm;//是否已提醒队长同意，0：是1：没有
        public String activity_source_type; // 系列课类型、课类型
        public String activity_source_id; // 课id,课程系列id
        public int done_days;//int '活动打卡天数', 任务打卡次数
    }

    /**
     * Static, unlike the other nested types, so it can be created without an enclosing
     * PartnerTeamInfo.
     */
    public static class Topic implements Serializable {
        public String topic_title; //活动话题内容
        public int id; //活动话题id
    }

    public class ActivitySourceInfo implements Serializable {
        public String source_name;
        public String source_type; //1、系列课 2、课 3、超级单课
        public String today_practice_session; //集质所用
        public int purchase_permission; //2 4、集教 6、集质 7、集致
        public String source_id;
        public int source_series_type;
    }

    public String id;                         //小组ID
    public String groupid;   //小组id
    public int team_type;   //小组类型 同TeamTypeEnum
    public String team_name;   //小组名称
    public String team_description;   //小组描述
    public String team_image;   //小组背景图
    public String team_days;   //持续天数
    public String team_energy;   //瑜练力
    public int member_max;   //最大成员数
    public int team_status_id;   //小组状态 同TeamStatusEnum
    public String team_activity_count;   //小组参与活动次数
    public String activity_share_url;
    public int user_team_status_id;   //用户在小组中状态
    public int member_num;   //成员信息
    public List<PartnerMember> member_list; //成员信息
    public List<PartnerTask> task_list; //小组任务列表
    public PartnerCaptain partner_captain;   //队长信息
    public List<PartnerTag> partner_tag_array;   //小组标签
    public PartnerActivityInfo partner_activity_info;   //伙伴活动信息

    /**
     * Returns a new list and leaves oldMemberList unchanged. oldMemberList must be non-null,
     * because ArrayList.addAll throws on null. The old list is not searched, so a user already
     * present in it appears twice.
     */
    public List<PartnerMember> getNewMemberList(List<PartnerMember> oldMemberList) {
        PartnerMember newMember = new PartnerMember();
        MemberManager memberManager = MemberManager.getInstance();
        newMember.uid = memberManager.getUserId();
        newMember.nickname = memberManager.getNickName();
        // The single avatar URL from getAvatar2 fills all three sizes.
        LogoBean logoBean = new LogoBean();
        logoBean.big = memberManager.getAvatar2();
        logoBean.middle = memberManager.getAvatar2();
        logoBean.small = memberManager.getAvatar2();
        newMember.logo = logoBean;
        // Remind and cheer counters are left at 0, the int default.
        newMember.user_status = 1;

        List<PartnerTeamInfo.PartnerMember> membersBeanList = new ArrayList<>();
        //审核通过的成员 第一位添加的应该是本人
        membersBeanList.add(newMember);
        membersBeanList.addAll(oldMemberList);
        return membersBeanList;
    }
}
