/*
 * Response holder for new-content notices: an overall total, per-kind totals, and separate session
 * and program lists whose items carry an id, a content_type and a series_type.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionNewNoticeBean implements Serializable{
    private static final String TAG = "SessionNewNoticeBean";
    public int status;
    public int error_code;
    public String error_desc;
    public SessionNewNoticeResultBean result;

    public static class SessionNewNoticeResultBean implements Serializable{
        private static final String TAG = "SessionNewNoticeResultBean";
        /**
         * The counts start at 0, so counts that are never set read as zero. The lists start as
         * null, so callers check them before iterating.
         */
        public int total_count = 0;
        public ArrayList<SessionNewNoticeSpecialBean> session_list;
        public ArrayList<SessionNewNoticeSpecialBean> program_list;
        public int total_count_session = 0;
        public int total_count_program = 0;
    }

    public static class SessionNewNoticeSpecialBean implements Serializable{
        private static final String TAG = "SessionNewNoticeSpecialBean";
        public int id = 0;
        public int content_type = 0;
        public int series_type = 0;
    }
}
