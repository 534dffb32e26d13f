/*
 * Response envelope whose result is a list of entries, each with an int id, three image strings
 * and two long timestamps.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserScheduleBackgroundBean implements Serializable {
    private static final String TAG = "UserScheduleBackgroundBean";
    public int status;
    public int error_code;
    public String error_desc;
    /**
     * A list here, unlike the single-object result in the cancel and create-or-reset envelopes; it
     * starts as null.
     */
    public ArrayList<UserScheduleBackgroundResult> result;

    public static class UserScheduleBackgroundResult implements Serializable {
        private static final String TAG = "UserScheduleBackgroundResult";

        public int id;
        public String image_phone;
        public String image_pad;
        public String image_tv;
        public long create_time;
        public long update_time;
    }
}
