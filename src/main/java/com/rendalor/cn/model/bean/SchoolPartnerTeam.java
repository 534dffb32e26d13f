/*
 * Plain serializable record of a partner team, its progress counters, tags and coach, with no
 * logic. It is a separate type from SchoolSession.SchoolPartnerTeam, which holds several of the
 * same fields, such as session_start_time, as strings.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class SchoolPartnerTeam implements Serializable {

    public String groupid;
    public String uid;
    public long session_start_time;
    public long session_end_time;
    public String yoga_o2_session_id;
    public int source_id;
    public int source_type;
    public String user_enroll_status;
    public String team_description;
    public String program_name;
    public int days;
    public String team_name;
    public String practise_session_name;
    public int user_has_complete;
    public int team_member_count;
    public String team_status_id;
    public String team_id;
    public int user_has_complete_today;
    public int receive_remind;
    public int receive_cheerup;
    public int team_keep_days;
    public int user_keep_days;
    public String team_member_role_id;
    public int program_session_count;
    public List<SchoolPartnerTag> partner_tag_array;
    public CoachInfo coach_info;

    /**
     * Non-static inner class: each instance keeps a hidden reference to an enclosing team, and
     * Java serialization writes that team along with it.
     */
    public class SchoolPartnerTag implements Serializable {
      public String partner_tag_id;
      public String partner_tag_name;
    }

    public class CoachInfo implements Serializable {
      public LogoBean logo;
      public String nickname;
      public String uid;
    }
}
