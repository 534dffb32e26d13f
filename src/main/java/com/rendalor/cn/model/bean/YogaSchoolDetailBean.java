/*
 * Response envelope with status, error fields and one result object. The result holds scalar
 * fields, partner, member-list and equipment objects, a private max_pay_points and a toString that
 * prints all of them. The coach, partner-info-bean, partner-team-bean, discount and VIP-user
 * classes declared here are not reachable from result. partner_info instead uses the smaller
 * YogaSchoolPartnerInfo and YogaSchoolPartnerTeamInfo pair, which carries only a team_id.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YogaSchoolDetailBean implements Serializable {
    private static final String TAG = "YogaSchoolDetailBean";

    public YogaSchoolDetailResultBean result;
    public int status;
    public int error_code;
    public String error_desc;

    public static class YogaSchoolDetailResultBean implements Serializable {
        private static final String TAG = "YogaSchoolDetailResultBean";

        public int id;
        public String session_name;
        public String session_description;
        public int max_member;
        public int min_member;
        /**
         * These four times are longs, unlike the String order_create_time in the purchase list
         * bean.
         */
        public long session_start_time;
        public long session_end_time;
        public long enroll_start_time;
        public long enroll_end_time;
        public int province_id;
        public int region_id;
        public String address;
        public int session_content_type;
        public String session_content;
        public String price;
        public int sort_order;
        public int status_enroll;
        public long create_time;
        public long update_time;
        public String image;
        public String share_url;

        /**
         * Typed as YogaSchoolPartnerInfo, not the richer YogaSchoolPartnerInfoBean, so only
         * partner_team.team_id is available here; both levels can be null.
         */
        public YogaSchoolPartnerInfo partner_info;
        public ArrayList<YogaSchoolMemberBean> member_list;
        public int user_enroll_status;
        public int session_link_type;
        public YogaSchoolEquipmentInfoBean equipment_info;
        public int count_down;
        /**
         * Private with a getter but no setter, and nothing in this class assigns it, so it reads 0
         * unless written by direct field access such as reflection.
         */
        private int max_pay_points;

        /**
         * The only accessor in the result class; every other field is public.
         */
        public int getMax_pay_points() {
            return max_pay_points;
        }

        /**
         * Prints every field, including max_pay_points. The nested partner_info, equipment_info
         * and member_list elements do not override toString, so they appear as class name and hash
         * rather than their contents.
         */
        @Override
        public String toString() {
            return "YogaSchoolDetailResultBean{" +
                    "id=" + id +
                    ", session_name='" + session_name + '\'' +
                    ", session_description='" + session_description + '\'' +
                    ", max_member=" + max_member +
                    ", min_member=" + min_member +
                    ", session_start_time=" + session_start_time +
                    ", session_end_time=" + session_end_time +
                    ", enroll_start_time=" + enroll_start_time +
                    ", enroll_end_time=" + enroll_end_time +
                    ", province_id=" + province_id +
                    ", region_id=" + region_id +
                    ", address='" + address + '\'' +
                    ", session_content_type=" + session_content_type +
                    ", session_content='" + session_content + '\'' +
                    ", price='" + price + '\'' +
                    ", sort_order=" + sort_order +
                    ", status_enroll=" + status_enroll +
                    ", create_time=" + create_time +
                    ", update_time=" + update_time +
                    ", image='" + image + '\'' +
                    ", share_url='" + share_url + '\'' +
                    ", partner_info=" + partner_info +
                    ", member_list=" + member_list +
                    ", user_enroll_status=" + user_enroll_status +
                    ", session_link_type=" + session_link_type +
                    ", equipment_info=" + equipment_info +
                    ", count_down=" + count_down +
                    ", max_pay_points=" + max_pay_points +
                    '}';
        }
    }

    /**
     * Minimal partner wrapper used by the result; it carries only the team id.
     */
    public static class YogaSchoolPartnerInfo implements Serializable {
        public YogaSchoolPartnerTeamInfo partner_team;
    }

    public static class YogaSchoolPartnerTeamInfo implements Serializable {
        public int team_id;
    }

    /**
     * Uses a long uid and an int session_id. member_mobile and member_wx_no are plain strings with
     * no format checks.
     */
    public static class YogaSchoolMemberBean implements Serializable {

        public int id;
        public String order_id;
        public String member_name;
        public String member_mobile;
        public String member_wx_no;
        public int status;
        public long create_time;
        public long update_time;
        public int session_id;

        public long uid;
        public int session_member_status_id;
        public int province_id;
        public int region_id;
    }

    public static class YogaSchoolCoachInfoBean implements Serializable {
        public long uid;
        public String nickname;
    }

    /**
     * Richer partner form whose team includes coach info, team times, counts and a groupid. The
     * result type does not use it.
     */
    public static class YogaSchoolPartnerInfoBean implements Serializable {

        public YogaSchoolPartnerTeamBean partner_team;
    }

    public static class YogaSchoolPartnerTeamBean implements Serializable {
        public int team_id;
        public String team_name;
        public String team_description;
        public int team_member_role_id;

        public YogaSchoolCoachInfoBean coach_info;
        public long session_start_time;
        public long session_end_time;
        public int team_member_count;
        public int days;
        public String groupid;
        public long uid;
    }

    /**
     * lessPrice and total are floats, so sums built from them can carry binary rounding error,
     * while the result's price is a String.
     */
    public static class YogaSchoolDiscountBean implements Serializable {
        public String discount_name;
        public String content;
        public int show_vip_type;
        public float lessPrice;
        public float total;
        public String lessContent;
    }

    /**
     * Pairs a single discount_result with a discount_list of the same type; either may be null.
     */
    public static class YogaSchoolVIPUserBean implements Serializable {

        public YogaSchoolDiscountBean discount_result;
        public ArrayList<YogaSchoolDiscountBean> discount_list;
    }

    public static class YogaSchoolEquipmentInfoBean implements Serializable {
        public String link_url;
        public String image;

    }

}
