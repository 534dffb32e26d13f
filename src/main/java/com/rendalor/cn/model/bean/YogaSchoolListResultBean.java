/*
 * Holds the yoga-school list response: its session cards, each with enrollment counts, and the tag
 * filters. Gson fills the public fields.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 瑜伽小热门小栏目接口数据
 */
public class YogaSchoolListResultBean implements Serializable {
    private static final String TAG = "YogaSchoolListResultBean";
    /**
     * A fixed value lets Java serialization read back a list written before compatible field
     * changes.
     */
    private static final long serialVersionUID = -5876193196448506201L;
    public ArrayList<YogaSchoolBean> yogao2school_list;
    public ArrayList<YogaSchoolTagBean> tag_list;

    public static class YogaSchoolBean implements Serializable {
        private static final String TAG = "YogaSchoolBean";

        public int id;
        public String session_name;
        public String session_description;
        public int session_type;    //1-培训营 2-私教课程
        public String image;        //小热点板块大图（正方形，广告商图）
        public int category_id;     //课程分类ID
        public List<String> notice_list;
        public EnrollNumInfoBean enroll_num_info;
        /**
         * Only 1 and 2 are listed as values.
         */
        public int status_enroll;//1限额 2非限额
        /**
         * Beans built in code start with "-1" here.
         */
        public String test_version_id = "-1";
        public String vip_icon_text;//会员角标文案 空或无则不显示

        public static class EnrollNumInfoBean implements Serializable {
            public int addon_enroll_num;//伪人数
            public int session_enroll_num;//真实报名人数
        }
    }

    public static class YogaSchoolTagBean implements Serializable {
        public int id;
        public String tag_name;
    }
}
