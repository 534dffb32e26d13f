/*
 * Serializable model for a training-camp schedule response: an envelope of error_code, error_desc
 * and status wrapping a result. The result carries an int history_schedule, a permission block and
 * a list of sessions. Each session may hold an underway block with its current session and day
 * indexes and a reported time. The string constants spell the JSON keys and match the public field
 * names exactly.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @desc 线上训练营
 */

public class UserScheduleData implements Serializable {
    /**
     * Each constant equals the name of a public field in the nested classes below, so renaming a
     * field without its key, or the reverse, leaves them out of step.
     */
    public static final String SCHEDULE_SESSION_COUNT = "session_count";
    public static final String SCHEDULE_CALCULATE_COUNT = "calculate_count";
    public static final String SCHEDULE_ID = "id";
    public static final String SCHEDULE_TEMPLATE_ID = "user_schedule_template_id";
    public static final String SCHEDULE_IMAGE_ID = "user_schedule_image_id";
    public static final String SCHEDULE_BANNER_IMAGE = "banner_image";
    public static final String SCHEDULE_NAME = "name";
    public static final String SCHEDULE_TEMPLATE_DAY = "user_schedule_template_day";
    public static final String SCHEDULE_UNDERWAY = "underway";
    public static final String SCHEDULE_SPECIFICATION = "specification";
    public static final String SCHEDULE_REMAIN_NUM = "remain_num";
    public static final String SCHEDULE_DURATION_TEXT = "duration_text";
    public static final String SCHEDULE_END_TIME = "end_time";
    public static final String SCHEDULE_SESSIONS = "sessions";
    public static final String SCHEDULE_HISTORY_SCHEDULE = "history_schedule";

    public static final String SCHEDULE_SESSION_INDEX="session_index";
    public static final String SCHEDULE_DAY_INDEX="day_index";
    public static final String SCHEDULE_REPORTED_TIME="reported_time";


    private static final String TAG = "UserScheduleData";

    public int error_code;
    public String error_desc;
    public int status;

    public UserScheduleDataResult result;


    public static class UserScheduleDataResult implements Serializable{
        private static final String TAG = "UserScheduleDataResult";
        public int history_schedule;
        /**
         * Public object fields have no initialiser, so permission, sessions and each session's
         * underway stay null when absent; check before use.
         */
        public UserSchedulePermission permission;
        public ArrayList<UserScheduleSession> sessions;
    }

    public static class UserScheduleSession implements Serializable{
        private static final String TAG = "UserScheduleSession";
        public int id;
        public int user_schedule_template_id;
        public String name;
        public int session_count;
        public int calculate_count;
        public int user_schedule_image_id;
        public int user_schedule_template_day;
        public UserScheduleUnderWay underway;
        public String banner_image;
    }

    public static class UserScheduleUnderWay implements Serializable{
        private static final String TAG = "UserScheduleUnderWay";
        public int session_index;
        public int day_index;
        public long reported_time;
    }

    public static class UserSchedulePermission implements Serializable{
        private static final String TAG = "UserSchedulePermission";
        public String duration_text;
        public int remain_num;
        /**
         * end_time is a String here, not a number, so it cannot be compared as a time without
         * parsing.
         */
        public String end_time;
        public String specification;
    }
}
