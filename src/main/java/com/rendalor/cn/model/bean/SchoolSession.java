/*
 * Models one yoga school session entry, pairing session details with partner team data.
 * getO2SessionInfo creates the details on demand, while getSensorKey and getId read the field
 * directly and fall back without creating it. Inside this class the names SchoolSessionInfo and
 * SchoolPartnerTeam refer to the nested classes, not to the top-level classes of the same names in
 * this package.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SchoolSession implements Serializable {

  public static final String MY = "1";//我的瑜伽学院
  public static final String RECRUIT = "0";//正在报名的瑜伽学院
  public String index;
  public int id;
  public SchoolSessionInfo o2_session_info;
  public SchoolInfo partner_info;
  public String is_my;
  public boolean cardShowBottom;

  /**
   * Never returns null: the first call stores an empty info object, after which getId returns that
   * object's id of 0 instead of -1.
   */
  public SchoolSessionInfo getO2SessionInfo() {
    if (o2_session_info == null) {
      o2_session_info = new SchoolSessionInfo();
    }
    return o2_session_info;
  }

  /**
   * Position 3 with session id 42 gives "3_42"; without session info it gives "3".
   */
  public String getSensorKey(int pos) {
    if (o2_session_info != null)
      return pos + "_" + o2_session_info.id;
    else
      return pos + "";
  }


  public static class SchoolInfo implements Serializable {
    public SchoolPartnerTeam partner_team;
  }

  /**
   * Distinct from the top-level SchoolSessionInfo: here count_down, pass_days and the session
   * times are strings rather than numbers.
   */
  public static class SchoolSessionInfo implements Serializable {
    public String after_apply_image;
    public String user_report_qr;
    public String status_enroll;
    public String partner_continue_time;
    public String partner_continue_type;
    public String image;
    public String image_pad;
    public int eval_before_score;
    public String practice_image;
    public int session_days;
    public boolean user_report;
    public String session_description;
    public int session_link_type;
    public boolean has_challenge;
    public String category_id;
    public String image_phone;
    public int eval_need;
    public EquipmentInfo equipment_info;
    public String session_name;
    public YogaSchoolDetailResultBean.SessionNotice session_notice_obj;
    public int eval_status;
    public String o2_coach_id;
    public String pass_days;
    public String session_end_time;
    public String session_start_time;
    public int id;
    public String count_down;
    public int eval_score;
    public String eval_url;
    public int user_enroll_status;
    public String source_type;
    public String source_id;

    /**
     * isNeedEval reads eval_need and isNeedToEval reads eval_status; both return true only for 1.
     */
    public boolean isNeedEval() {
      return eval_need == 1;
    }

    public boolean isNeedToEval() {
      return eval_status == 1;
    }
  }

  /**
   * This nested version keeps team_keep_days, days and team_member_count as strings and adds
   * label_obj; Gson maps program_session_count and user_keep_days onto camel-case fields.
   */
  public static class SchoolPartnerTeam implements Serializable {
    public CoachInfo coach_info;
    public String session_start_time;
    public String team_name;
    public List<SchoolPartnerTag> partner_tag_array;
    @SerializedName("program_session_count")
    public int programSessionCount;
    public String session_end_time;
    public String team_description;
    public String team_keep_days;
    @SerializedName("user_keep_days")
    public int userKeepDays;
    public String days;
    public String team_member_role_id;
    public String team_id;
    public String groupid;
    public String team_member_count;
    public Label label_obj;
    public String uid;
  }

  public static class Label implements Serializable {
    @SerializedName("label_desc")
    public String labelDesc;
    @SerializedName("label_status")
    public int labelStatus;
  }

  public static class EquipmentInfo implements Serializable {
    public String image;
    public String link_url;
  }

  public static class CoachInfo implements Serializable {
    public String nickname;
    public String uid;
  }

  public static class SchoolPartnerTag implements Serializable {
    public String partner_tag_name;
    public String partner_tag_id;
  }

  /**
   * -1 marks missing session info, which keeps it apart from the 0 that an empty info object
   * holds.
   */
  public int getId() {
    if (o2_session_info != null) {
      return o2_session_info.id;
    }
    return -1;
  }

  public @interface SessionType {
  }
}
