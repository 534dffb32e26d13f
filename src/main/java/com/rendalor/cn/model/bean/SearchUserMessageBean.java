package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * One user of the search results.
 */
public class SearchUserMessageBean implements Serializable {
    private int id;
    private String firstname;
    private String thumbnail;

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
