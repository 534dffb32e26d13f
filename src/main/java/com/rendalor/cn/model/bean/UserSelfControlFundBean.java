/*
 * Response envelope nested two levels deep: the status value is read as
 * bean.result.result.self_control_fund_status.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserSelfControlFundBean implements Serializable {
    private static final String TAG = "UserSelfControlFundBean";
    public int status;
    public int error_code;
    public String error_desc;
    public UserSelfControlFundReusltBean result;

    public static class UserSelfControlFundReusltBean implements Serializable {
        private static final String TAG = "UserSelfControlFundReusltBean";
       /**
        * Holds another result object rather than the value itself, and each level can be null.
        */
       public UserSelfControlFundFinalReusltBean result;

    }

    public static class UserSelfControlFundFinalReusltBean implements Serializable {
        private static final String TAG = "UserSelfControlFundFinalReusltBean";
        /**
         * Starts at 0, so a constructed object reports 0 until a value is assigned.
         */
        public int self_control_fund_status=0;

    }
}
