/*
 * Response envelope whose result is a list of short entries, each with an id, name, description,
 * image, category_id and status_enroll.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YogaSchoolListBean implements Serializable {
    private static final String TAG = "YogaSchoolListBean";

    public ArrayList<YogaSchoolBean> result;
    public int status;
    public int error_code;
    public String error_desc;

    /**
     * Also used as the element type of YogaTeachingBean's yogao2school_list, so changing its
     * fields changes both payloads.
     */
    public static class YogaSchoolBean implements Serializable {
        private static final String TAG = "YogaSchoolBean";

        public int id;
        public String session_name;
        public String session_description;
        public String image;
        public int category_id;
        public int status_enroll;
    }
}
