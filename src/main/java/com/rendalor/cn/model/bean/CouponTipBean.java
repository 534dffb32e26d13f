/*
 * Wraps an expiring mall voucher notice with a red-dot flag and link type.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class CouponTipBean implements Serializable {

    public class CouponTip{
        public String notice_msg;
        public int red_dot_show;
        public int link_type;
    }

    public CouponTip mall_voucher_expire_data;

}
