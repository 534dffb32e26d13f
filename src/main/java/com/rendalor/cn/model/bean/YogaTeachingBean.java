/*
 * Response envelope whose result holds a list of categories and a list of entries of
 * YogaSchoolListBean.YogaSchoolBean. Each category carries its own program_list and session_list,
 * whose elements are TeachingCategoryPlanBean and TeachingCategorySessionBean. A session can in
 * turn hold a list of intensity entries. Every list is an ArrayList field with no initializer, so
 * each starts as null.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YogaTeachingBean implements Serializable {
    private static final String TAG = "YogaTeachingBean";

    public YogaTeachingResult result;
    public int status;
    public int error_code;
    public String error_desc;

    public static class YogaTeachingResult implements Serializable {
        private static final String TAG = "YogaTeachingResult";

        public ArrayList<YogaTeachingCategoryBean> selected_category_list;
        /**
         * Reuses the element type from YogaSchoolListBean, so edits to that class affect this
         * payload too.
         */
        public ArrayList<YogaSchoolListBean.YogaSchoolBean> yogao2school_list;

    }

    public static class YogaTeachingCategoryBean implements Serializable {
        private static final String TAG = "YogaTeachingCategoryBean";

        public String name;
        public int category_id;
        public int selected_type;
        /**
         * A category holds both kinds of list at once, and either can be null independently of the
         * other.
         */
        public ArrayList<TeachingCategoryPlanBean> program_list;
        public ArrayList<TeachingCategorySessionBean> session_list;


    }

    /**
     * Field names mix camelCase (cardLogo, programId, isVip) with snake_case, so any mapping by
     * field name depends on these exact spellings.
     */
    public static class TeachingCategoryPlanBean implements Serializable {
        private static final String TAG = "TeachingCategoryPlanBean";

        public String level;
        public String title;
        public int series_type;
        public String cardLogo;
        public int content_type;
        public int calorie;
        public int tag;
        public int level_id;
        public String goal;
        public String logo;
        public int programId;
        public String name;
        public String logo_cover;
        /**
         * member_level, member_level_array and member_level_low are three separate fields, and
         * nothing here keeps them consistent with one another.
         */
        public int member_level;
        public ArrayList<String> tags;
        public int activity_status_id;
        public int new_practice_remind_time;
        public String try_tag;
        public int isVip;

        public String logo_detail;

        public int downloads;
        public int done_days_max;
        public ArrayList<Integer> member_level_array;
        public int member_level_low;
        public int language_switch;
        public String session_count_text;
        public int session_count;
        public int status;
    }

    /**
     * Names mix sessionId, isVip and isBuy with snake_case and a capitalised Goal. Renaming any of
     * these changes which key a name-based mapping would match.
     */
    public static class TeachingCategorySessionBean implements Serializable {
        private static final String TAG = "TeachingCategorySessionBean";

        public int sessionId;
        public String title;
        public String level;
        public String Goal;
        public String logo;
        public int isVip;
        public int tag;
        public int level_id;
        public int content_type;
        public int member_level;
        public ArrayList<Integer> member_level_array;
        public int member_level_low;
        public int isBuy;
        public int calorie;
        public int vc;
        public String logo_cover;
        public int new_practice_remind_time;
        public int downloads;
        public int fans;
        public int session_time;
        public ArrayList<String> tags;
        /**
         * Each element carries ccid, title, name and a duration held as a String.
         */
        public ArrayList<TeachingCategorySessionIntensity> intensity;
        public ArrayList<String> play_time;
        public ArrayList<Integer> play_time_id;
        public int status;
    }

    public static class TeachingCategorySessionIntensity implements Serializable {

        public  String ccid;
        public String title;
        public String name;
        public String duration;
    }
}
