/*
 * Response envelope whose result wraps one youzan object of nine string fields.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class YouZanConfigBean implements Serializable {

    private static final String TAG = "YouZanConfigBean";

    public int status;
    public int error_code;
    public String error_desc;
    public YouZanConfigResultBean result;

    public static class YouZanConfigResultBean implements Serializable {
        /**
         * Reached as bean.result.youzan, and each level can be null.
         */
        public YouZanConfigFinalBean youzan;
    }

    public static class YouZanConfigFinalBean implements Serializable {

        /**
         * All nine fields are plain Strings with no initializers, so each starts as null.
         */
        public String youzan_domain;
        public String youzan_home;
        public String youzan_vip;
        public String youzan_coupon;
        public String youzan_coupon_detail;
        public String youzan_im;

        public String youzan_order;
        public String youzan_cart;
        public String youzan_home_prefix;

    }
}
