/*
 * Holds a purchase page payload: a banner activity, extra-pay gift information and the vip and
 * svip product lists.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductListBean implements Serializable {
    public BannerAd activity;
    public UserExtraPayList user_extra_pay_list;
    public ProductList product_list;

    /**
     * These are non-static inner classes, so each one carries a reference to its ProductListBean.
     * Java serialization of one also writes the enclosing bean, and creating one directly needs an
     * outer instance.
     */
    public class ProductList implements Serializable {
        public ArrayList<VipSettingData> vip;  // vip商品列表
        public ArrayList<VipSettingData> svip;// svip商品列表
    }

    public class BannerAd implements Serializable {
        public String id;
        public String image;
        public int link_type;
        public String link_content;
    }

    /**
     * Both amounts are Strings, so any calculation needs parsing first.
     */
    public class PayFee implements Serializable {
        public String extra_pay_fee;
        public String extra_total_save;
    }

    public class UserExtraPayList implements Serializable {
        public String gift_link_img;
        public String product_id;//赠送的商品id
        public String gift_goods_title;//赠品提示语
        public String gift_link_content;
        public int gift_link_type;
        public int need_address;
        public int extra_pay_days;//额外赠送的天数
        public PayFee user_extra_pay_fee;
    }
}
