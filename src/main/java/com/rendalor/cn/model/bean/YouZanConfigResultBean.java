/*
 * Serializable wrapper holding one nested config bean whose public strings carry the YouZan
 * domain, the coupon, cart, coupon detail, order, vip, im and home values, and a home prefix.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class YouZanConfigResultBean implements Serializable {

    private final static String TAG = YouZanConfigResultBean.class.getSimpleName();
    public YouZanConfigFinalBean youzan;
    public YouZanConfigResultBean() {
    }

    /**
     * Static nested class, so instances hold no reference to the outer bean and can be created or
     * serialized on their own.
     */
    public static class YouZanConfigFinalBean implements Serializable {
        public String youzan_domain;
        public String youzan_coupon;
        public String youzan_cart;
        public String youzan_coupon_detail;
        public String youzan_order;
        public String youzan_vip;
        public String youzan_im;
        public String youzan_home;
        public String youzan_home_prefix;

        public YouZanConfigFinalBean() {
        }
    }
}
