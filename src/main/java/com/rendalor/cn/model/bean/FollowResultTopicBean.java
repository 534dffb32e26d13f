/*
 * Serializable holder for one content object, set and read only through its getter and setter.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class FollowResultTopicBean implements Serializable{
    private FollowResultTopicContentBean content;

    public FollowResultTopicContentBean getContent() {
        return content;
    }

    public void setContent(FollowResultTopicContentBean content) {
        this.content = content;
    }
}
