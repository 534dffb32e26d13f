/*
 * Response envelope whose result object carries one user_schedule_id string.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserScheduleCreateOrResetBean implements Serializable {
    private static final String TAG = "UserScheduleCreateOrResetBean";
    public int status;
    public int error_code;
    public String error_desc;
    public UserScheduleCreateOrResetResult result;

    public static class UserScheduleCreateOrResetResult implements Serializable {
        private static final String TAG = "UserScheduleCreateOrResetResult";
        /**
         * Kept as a String rather than an int, so comparisons must use equals, not ==.
         */
        public String user_schedule_id;
    }
}
