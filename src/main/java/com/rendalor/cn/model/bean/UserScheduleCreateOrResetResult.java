/*
 * Serializable holder with one public string field, user_schedule_id.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class UserScheduleCreateOrResetResult implements Serializable {

    private static final String TAG = "UserScheduleCreateOrResetResult";
    public String user_schedule_id;
}
