/*
 * Response envelope whose result object wraps a single string.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserScheduleCancelBean implements Serializable {
    private static final String TAG = "UserScheduleCancelBean";
    public int status;
    public int error_code;
    public String error_desc;
    public UserScheduleCancelResult result;

    public static class UserScheduleCancelResult implements Serializable {
        private static final String TAG = "UserScheduleCancelResult";
        /**
         * Shares its name with the outer field, so callers reach it as bean.result.result.
         */
        public String result;
    }
}
