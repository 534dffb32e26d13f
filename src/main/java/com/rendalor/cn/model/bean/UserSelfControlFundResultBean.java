/*
 * Serializable result that pairs a nested status holder with a private Product, whose getter never
 * returns null.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserSelfControlFundResultBean implements Serializable {
    private static final String TAG = "UserSelfControlFundResultBean";
    public UserSelfControlFundFinalResultBean result;
    private Product product;

    public Product getProduct() {
        // A missing product yields a fresh Product with signup_deadline 0. That instance is not
        // stored, so each call made without a product builds a new one.
        return product == null ? new Product() : product;
    }

    public static class Product implements Serializable {
        public long signup_deadline;
    }

    public static class UserSelfControlFundFinalResultBean implements Serializable {
        private static final String TAG = "UserSelfControlFundFinalResultBean";
        public int self_control_fund_status = 0;
    }
}
