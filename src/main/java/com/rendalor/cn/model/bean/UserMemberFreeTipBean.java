/*
 * Response envelope with status, error_code, error_desc and one result object that holds a list of
 * remind entries plus a single point_shop object.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserMemberFreeTipBean implements Serializable {
    private static final String TAG = "UserMemberFreeTipBean";

    public MemberFreeTipResultBean result;
    public int status;
    public int error_code;
    public String error_desc;

    public static class MemberFreeTipResultBean implements Serializable {
        private static final String TAG = "MemberFreeTipResultBean";

        /**
         * The list and point_shop have no initializers and start as null, unlike the fields of the
         * entry types below.
         */
        public ArrayList<MemberFreeRemindBean> remind_array;
        public PersonPointShopBean point_shop;

    }

    public static class MemberFreeRemindBean implements Serializable {
        private static final String TAG = "MemberFreeRemindBean";

        /**
         * Every field in this class has an initializer, so a new object has empty strings and
         * zeros, except page_type, which starts at 1.
         */
        public int pass_days = 0;
        public int link_type = 0;
        public String link_title = "";
        public String link_content = "";
        public int page_type = 1;
        public int is_del = 0;
        public int use_type = 0;
        public String image = "";
        public int show_type = 0;
        public int can_close = 0;
        public int product_id = 0;
        public int id = 0;
    }

    public static class PersonPointShopBean implements Serializable {
        private static final String TAG = "PersonPointShopBean";

        /**
         * Both texts start as empty strings rather than null, so a new object can be displayed
         * without null checks.
         */
        public String point_shop_icon = "";
        public String point_shop_text = "";
    }
}
