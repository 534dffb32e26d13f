/*
 * Groups a user's vouchers into three CouponBean lists: valid, used and expired.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponDefaultListResultBean implements Serializable {

    private static final String TAG = "CouponDefaultListResultBean";

    //可用
    public ArrayList<CouponBean> valid_list;
    //已用
    public ArrayList<CouponBean> used_list;
    //过期
    public ArrayList<CouponBean> expired_list;

}
