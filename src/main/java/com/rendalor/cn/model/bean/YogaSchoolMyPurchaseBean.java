/*
 * Response envelope whose result is a list of purchase rows. Each row combines order data
 * (order_id, creation time, total, price) with session data (id, name, description, content, start
 * time).
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YogaSchoolMyPurchaseBean implements Serializable {
    private static final String TAG = "YogaSchoolMyPurchaseBean";

    public int status;
    public int error_code;
    public String error_desc;
    public ArrayList<YogaSchoolMyPurchaseResultBean> result;

    public static class YogaSchoolMyPurchaseResultBean implements Serializable {
        private static final String TAG = "YogaSchoolMyPurchaseResultBean";

        public int session_id;
        public int session_content_type;
        public int sort_order;
        public int session_member_status_id;

        /**
         * Order fields are all Strings, including order_create_time, while session_start_time
         * below is a long, so the two times need different handling.
         */
        public String order_id;
        public String session_content;
        public String order_create_time;
        public String session_name;
        public String session_description;
        /**
         * total and price are Strings, so any arithmetic requires parsing them first.
         */
        public String total;
        public String image;
        public String price;

        public long session_start_time;
    }

}
