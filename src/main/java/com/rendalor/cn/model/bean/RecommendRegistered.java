/*
 * Describes a recommended registered contact: user details, contact-book data, an action type and
 * a selection flag that starts as true. The getters for missing nested objects return fresh empty
 * instances that are not stored, so changes made to them are lost.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class RecommendRegistered implements Serializable {
    private static final long serialVersionUID = -5631142486287946114L;
    private UserInfo userinfo;
    public String unique_id;
    public String action_type;
    public boolean selected = true;
    public int is_follow;
    private Contacts contact_book_info;

    public UserInfo getUserinfo() {
        // Builds a new UserInfo on each call while the field is null.
        return userinfo == null ? new UserInfo() : userinfo;
    }

    public Contacts getContact_book_info() {
        return contact_book_info == null ? new Contacts() : contact_book_info;
    }

    public static class UserInfo implements Serializable {
        private static final long serialVersionUID = 3972132152968969393L;
        public String auth_is_top;
        public String authTitle;
        public String uid;
        public String nickname;
        private LogoBean logo;
        public String is_vip;
        public String auth;
        private UserLevelInfoBean user_level_info;
        public String member_level;
        public String artist;

        /**
         * Unlike the other getters, this can return null.
         */
        public UserLevelInfoBean getUser_level_info() {
            return user_level_info;
        }

        public LogoBean getLogo() {
            return logo == null ? new LogoBean() : logo;
        }
    }
}
