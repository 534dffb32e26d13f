/*
 * Response holder for coupons split into valid, used and expired lists, next to the status and
 * error fields.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponDefaultListBean implements Serializable {
    private static final String TAG = "CouponDefaultListBean";
    public int status;
    public int error_code;
    public String error_desc;
    /**
     * Serializable, but serializing these lists also requires CouponBean to be serializable; each
     * list stays null until it is set.
     */
    public CouponDefaultListBean.ConponDefaultResultBean result;

    public static class ConponDefaultResultBean implements Serializable{
        private static final String TAG = "ConponResultBean";
        public ArrayList<CouponBean> valid_list;   //可用
        public ArrayList<CouponBean> used_list;   //已用
        public ArrayList<CouponBean> expired_list;   //过期
    }


}
