/*
 * Response envelope whose result is a list of entries, each with an id, a name, a description and
 * a day range.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserScheduleTemplateBean implements Serializable {
    private static final String TAG = "UserScheduleTemplateBean";
    public int status;
    public int error_code;
    public String error_desc;
    public ArrayList<UserScheduleTemplateResult> result;

    public static class UserScheduleTemplateResult implements Serializable {
        private static final String TAG = "UserScheduleTemplateResult";
        public int user_schedule_template_id;
        public String name;
        public String description;
        /**
         * min_days and max_days are plain ints, and nothing here checks that min_days is at most
         * max_days; both start at 0.
         */
        public int min_days;
        public int max_days;
    }

}
