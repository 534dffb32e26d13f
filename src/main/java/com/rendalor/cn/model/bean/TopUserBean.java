package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A post pinned at the top of the moments list.
 */
public class TopUserBean implements Serializable {
    private String postId;
    private String title;

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }
}
