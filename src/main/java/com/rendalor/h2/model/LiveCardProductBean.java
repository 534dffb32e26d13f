/*
 * Groups the live room card list with the payment options; getPayType turns the payment setting
 * into a pay type code.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.PaymentBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 直播间卡券商品相关bean
 */
public class LiveCardProductBean implements Serializable {

    public ArrayList<LiveCardDetail> list;
    public PaymentBean payment;
    public long mDiff;

    /**
     * Returns 132 when payment.getXiaoMiAllow() is true, otherwise 0; payment must be set before
     * this is called.
     */
    public int getPayType() {
        if (payment.getXiaoMiAllow()) {
            return 132;
        } else {
            return 0;
        }
    }

}
