/*
 * Holds one page of friend search results, each friend with optional authentication data.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendForm {
    public int page;
    public int has_more;
    private List<Friend> list;

    /**
     * When no list was parsed this returns a fresh empty list that is not stored, so items added
     * to it are lost.
     */
    public List<Friend> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class Friend {
        public String id;
        public String userType;
        public int member_level;
        public String thumbnail;
        public String firstname;

        public AuthArray authArray;
    }

    public static class AuthArray {
        public String authTitle;
        public int artist;
        public int auth;
        public String is_top;

    }
}
