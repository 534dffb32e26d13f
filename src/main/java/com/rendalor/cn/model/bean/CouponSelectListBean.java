/*
 * Response holder for coupons split into those that can be selected and those that cannot, next to
 * the status and error fields.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponSelectListBean implements Serializable {
    private static final String TAG = "CouponSelectListBean";
    public int status;
    public int error_code;
    public String error_desc;
    /**
     * Serializable, but serializing its lists also requires CouponBean to be serializable; the
     * lists stay null until set.
     */
    public CouponSelectListBean.ConponSelectResultBean result;

    public static class ConponSelectResultBean implements Serializable{
        private static final String TAG = "ConponResultBean";
        public ArrayList<CouponBean> available_list;   //可用优惠券
        public ArrayList<CouponBean> disable_list;   //不能用优惠券
    }


}
