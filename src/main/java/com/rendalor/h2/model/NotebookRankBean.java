/*
 * Serializable ranking response: a list of entries, each pairing a user's profile fields with
 * notebook stats, a record-day count and a list of image strings. hasData tells whether the list
 * holds any entry.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.model.bean.UserLevelInfoBean;

import java.io.Serializable;
import java.util.List;

public class NotebookRankBean implements Serializable {
    public List<NotebookArtist> list;

    public boolean hasData() {
        return list != null && !list.isEmpty();
    }

    public class NotebookArtist implements Serializable {
        public UserInfo user_info;
        public NotebookInfo notebook_info;
    }


    public class UserInfo implements Serializable {
        public String uid;
        public String user_name;
        public String user_logo;
        public int auth;
        public int artist;
        public UserLevelInfoBean user_level_info;
        public String member_level;
    }

    public class NotebookInfo implements Serializable {
        /**
         * Kept as a string rather than a number.
         */
        public String total_record_day;
        public List<String> image_list;
    }

}
