/*
 * Holds shop configuration as a shop_type int plus two nested Serializable beans, youzan and shop,
 * which carry parallel sets of domain and URL strings. The class only stores values; choosing
 * which nested bean to use from shop_type is left to its callers.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class ShopConfigResultBean implements Serializable {

    public static final String TAG = ShopConfigResultBean.class.getSimpleName();

    public int shop_type; 	// 0要自己判断和有赞的区别,1-YouZan商城区域  2-Yoga商城区域
    /**
     * Nothing here ties shop_type to which of youzan and shop is filled, and either field may be
     * null.
     */
    public YouZanConfigFinalBean youzan;
    public ShopYogaConfigFinalBean shop;


    public static class YouZanConfigFinalBean implements Serializable{
        public String youzan_domain; 		// 域名
        public String youzan_home_prefix; 		// 商城首页url(配置)
        public String youzan_home; 		// 商城首页url
        public String youzan_vip; 		// 会员卡等级(配置)
        public String youzan_coupon;        // 优惠券列表


        public String youzan_cart; 		// 购物车
        public String youzan_order; 		// 我的订单
        public String youzan_coupon_detail; 		// 优惠券详情(配置)
        public String youzan_im; 		// IM会话链接(配置)
    }

    /**
     * Its nine fields match those of YouZanConfigFinalBean one for one under a shop_ prefix, so a
     * change to one set needs the matching change in the other to keep them parallel.
     */
    public static class ShopYogaConfigFinalBean implements Serializable{
        public String shop_domain; 		// 域名
        public String shop_home_prefix; 		// 商城首页url(配置)
        public String shop_home; 		// 商城首页url
        public String shop_vip; 		// 会员卡等级(配置)
        public String shop_coupon;        // 优惠券列表
        public String shop_cart; 		// 购物车
        public String shop_order; 		// 我的订单
        public String shop_coupon_detail; 		// 优惠券详情(配置)
        public String shop_im; 		// IM会话链接(配置)
    }

}
