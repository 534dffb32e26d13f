/*
 * Detailed session record with enrollment, schedule, pricing and link fields, serializable like
 * the other beans. Its only logic, getPayShare, picks which rebate share data applies from the
 * enrollment status.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class SchoolSessionInfo implements Serializable {

  public String address;
  public String coach_name;
  public String enroll_end_time;
  public String min_member;
  public String region_id;
  public String province_id;
  public String enroll_start_time;
  public long session_start_time;
  public String image_pad;
  public String update_time;
  public String equipment_link_url;
  public String share_url;
  public String user_keep_days;
  public int pass_days;
  public String max_member;
  public String question_link;
  public String equipment_image_pad;
  public String equipment_image_phone;
  public int is_online;
  public int session_type;
  public String action_price;
  public String session_name;
  public int session_link_type;
  public String session_description;
  public String status;
  public String action_effect;
  public int action_times;
  public String image;
  public String image_phone;
  public int team_status_id;
  public String status_enroll;
  public String session_days;
  public String sort_order;
  public String create_time;
  public int id;
  public int team_member_limit;
  public String o2_coach_id;
  public int coupon_id;
  public int user_has_complete_today;
  public int user_has_complete;
  public String partner_continue_type;
  public String partner_continue_time;
  public String price;
  public int category_id;
  public int program_session_count;
  public String practice_image;
  public int user_enroll_status;
  public int source_id;
  public String source_type;
  public int count_down;
  public LinkInfo question_link_info;
  public String session_content;
  public String session_content_type;
  public YogaSchoolDetailResultBean.RebateInfo rebate_info;


  /**
   * Returns null without rebate info; user_enroll_status 2 selects pay_before, and every other
   * value, including 0, selects pay_after, which may itself be null.
   */
  public YogaSchoolDetailResultBean.Pay getPayShare(){
    if (rebate_info == null)
      return null;
    if (user_enroll_status == 2)
      return rebate_info.pay_before;
    return rebate_info.pay_after;
  }



  /**
   * Non-static inner class, so each instance holds a reference to its enclosing session info, and
   * Java serialization writes that object too.
   */
  public class LinkInfo implements Serializable {
    public String link_title;
    public int link_type;
    public String link_content;
  }

}
