package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

/**
 * One course of the yoga school (online training camp or offline training) as the course lists
 * show it; also stored in the TrainingListBean table, one list per session_type, in sort_index
 * order.
 */
public class TrainingListBean implements Serializable {
    public int id;
    public String session_name;
    public String session_description;
    public int status_enroll;
    public String image;
    public String image_phone;
    public String image_pad;
    public int category_id;
    public List<String> notice_list;
    public int session_type;
    public String guide_btn_txt;
    public String category_common;
    public long session_start_time;
    public int sort_index;
    public EnrollNumInfoBean enroll_num_info;
    public String test_version_id = "-1";

    /**
     * Enrolment counts of the course and of its add-on.
     */
    public static class EnrollNumInfoBean implements Serializable {
        public int session_enroll_num;
        public int addon_enroll_num;
    }
}
