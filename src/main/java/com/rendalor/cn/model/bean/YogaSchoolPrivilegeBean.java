/*
 * Response envelope whose result carries two lists of privilege entries plus a voucher id and a
 * voucher status.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YogaSchoolPrivilegeBean implements Serializable {
    private static final String TAG = "YogaSchoolPrivilegeBean";

    public int status;
    public int error_code;
    public String error_desc;
    public PrivilegeResultBean result;

    public static class PrivilegeResultBean implements Serializable {
        private static final String TAG = "YogaSchoolBean";

        /**
         * Both lists share the PrivilegeBean element type; they are separate fields, and either
         * may be null.
         */
        public ArrayList<PrivilegeBean> disabled_total_list;
        public ArrayList<PrivilegeBean> total_list;
        /**
         * The voucher id is a String, while its status is an int.
         */
        public String user_voucher_id;
        public int user_voucher_status;
    }

    public static class PrivilegeBean implements Serializable {

        public String title;
        public int sort_order;
        public String content;
        public String code;
        public int member_level;
        public String value;
        public String value_content;
        public int link_type;
        public int link_product_id;
    }
}
