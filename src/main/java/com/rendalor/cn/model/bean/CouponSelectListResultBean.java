/*
 * Splits vouchers into available and unavailable CouponBean lists for a selection.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponSelectListResultBean implements Serializable {
    private static final String TAG = "CouponSelectListResultBean";

    //可用
    public ArrayList<CouponBean> available_list;
    //不可用
    public ArrayList<CouponBean> disable_list;

}
