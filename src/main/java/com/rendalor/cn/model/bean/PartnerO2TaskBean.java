package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class PartnerO2TaskBean implements Serializable {
    public PartnerInfo partner_info;
    public List<String> content;   //文案
    public int is_in_team; //是否在该队伍对应的瑜伴中 0 不是 1 是

    /**
     * This is a separate class from the top-level PartnerInfo Parcelable that shares its name.
     * Imports must pick the right one.
     */
    public class PartnerInfo implements Serializable {
        public List<PartnerO2Member> member_list;//成员列表
        public List<PartnerTask> task_list; //任务列表(tab数据)
        public List<YogaSchoolTeamMember> partner_team_mamber;//成员动态
        public SchoolSessionInfo o2_session_info;//该小组对应的瑜伴id
        public UserSessionInfo user_session_info;//用户小组状态信息
        /**
         * Both the outer bean and this one carry is_in_team. This copy is what the partner detail
         * view reads.
         */
        public int is_in_team;//瑜伴详情需要的属性
        public long current_server_time; //瑜伴当前服务器时间
        public SchoolPartnerTeam partner_team;//瑜伴对应的小组信息
    }

    public class UserSessionInfo implements Serializable {
        public List<FinishDay> finished_day_list; //已打卡日列表
        /**
         * Compare finished days against this server day, not the device clock.
         */
        public long today_timestamp; //今日时间戳
    }

    public class PartnerO2Member implements Serializable {
        public int is_reminded_join; // NUMBER（11） 0 否 1 是
        public int is_reminded_practice_today;//NUMBER（2） 今天是否已提醒过打卡
        /**
         * The remind counts are remaining allowances, so 0 means no more reminders may be sent.
         */
        public int join_remind_times;// NUMBER（11） 加入团帮主剩余提醒次数
        public int practice_remind_times_today;// NUMBER（11）今天剩余提醒打卡次数
        public int is_encouraged_today;//0否1是 NUMBER（3）是否今日内被加过油
        public int encourage_times_today;//NUMBER（3）今日内被加油次数
        public String uid; //用户ID
        public String nickname; //昵称
        public String play_time;//用户瑜伽总时长
        public String calorie; //用户消耗卡路里
        public LogoBean logo; //头像
        /**
         * Codes are 1 WeChat share, 2 direct change, and 3 no check-in for three days.
         */
        public int user_status; //1: 微信分享  2:直接修改,3:三天未打卡
        public int artist;
        public int member_level;// 标签等级 用于瑜练力标签
        public int auth; //是否实名
        public int team_member_role_id;
    }
}
