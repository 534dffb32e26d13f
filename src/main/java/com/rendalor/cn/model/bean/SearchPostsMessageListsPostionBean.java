package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One post of the search results, with its author.
 */
public class SearchPostsMessageListsPostionBean implements Serializable {
    private int id;
    private String title;
    private String content;
    private String[] images;
    private List<UserBean> user;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String[] getImages() {
        return images;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public static class UserBean implements Serializable {
        private String logo;
        private String firstName;

        public String getLogo() {
            return logo;
        }

        public String getFirstName() {
            return firstName;
        }
    }
}
