package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A notice or pinned post at the top of a column's list: the post's id, title and kind.
 */
public class ADHotTopic implements Serializable {
    private int postId;
    private String title;
    private int type;

    public int getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
