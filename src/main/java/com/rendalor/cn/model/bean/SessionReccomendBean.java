/*
 * Response holder for recommendations in three levels. result holds recommend_list, and each
 * section has a title, type, sort order, line count, manual_num, is_match and its own list of
 * items. Each item carries a title, image, counts, vip and calorie values, and a link.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionReccomendBean implements Serializable{
    private static final String TAG = "SessionReccomendBean";
    public int status;
    public int error_code;
    public String error_desc;
    public SessionReccomendResult result;

    public static class SessionReccomendResult implements Serializable{
        public ArrayList<SessionReccomendSpecialBean> recommend_list;
    }

    public static class SessionReccomendSpecialBean implements Serializable{
        public int id;
        public String display_title;
        public int recommend_type;
        public int sort_order;
        public int line_count;
        /**
         * The items of this section; the list stays null until set, so callers check it before
         * iterating.
         */
        public ArrayList<SessionReccomendFinalBean> list;
        public int manual_num;
        public int is_match;
    }

    public static class SessionReccomendFinalBean implements Serializable{
        public int id;
        public String title;
        public String image;
        public int session_count;
        public int content_type;            //会话类型
        /**
         * An int despite the "text" in its name, the same type as session_count.
         */
        public int session_count_text;
        public int downloads;
        public int is_vip;
        public int calorie;
        public int link_type;
        public String link_title;
        public String link_content;
    }
}
