/*
 * Serializable team member record with ids, role id, name and logo, plus a nested profile of stats
 * and auth fields.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class YogaSchoolTeamMember implements Serializable {

    public String uid;
    public MemberInfo user_info;
    public String team_id;
    public String nickname;
    public LogoBean logo;
    public int team_member_role_id;

    /**
     * As a non-static inner class, each MemberInfo refers to an enclosing YogaSchoolTeamMember
     * instance.
     */
    public class MemberInfo implements Serializable {
        public String nickname;
        public String auth_is_top;
        public int artist;
        public String calorie;
        public LogoBean logo;
        public String uid;
        public String play_time;
        public int is_vip;
        public int auth;
        public String authTitle;
        public int member_level;
        public String posts_count;
    }
}
