/*
 * Describes one voucher: value, validity window, discount, name, product scope and link info. The
 * m-prefixed fields hold selection state, such as status 2 meaning chosen.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {

    private static final String TAG = "CouponBean";


    /**
     * mCouponStatus 2 : 用户个人优惠券使用情况 已选
     */
    public int mCouponStatus;
    /**
     * mIsFirstItem starts false and mUserVoucherId starts empty until something assigns them.
     */
    public boolean mIsFirstItem = false;
    public String mUserVoucherId = "";

    public int id;                      //编号
    public String total;                //代金券面值
    public long use_start_time;         //有效开始时间
    public long use_end_time;           //有效结束时间
    public String discount;             //折扣百分比
    public String voucher_name;         //名称
    public String voucher_decription;   //描述
    public int product_type;             //1:订单编号维度下的优惠券 2:商品编号维度下的优惠券


    public class LinkInfo implements Serializable {

        public int link_type;
        public String link_content;

    }

    public LinkInfo link_info;

}
