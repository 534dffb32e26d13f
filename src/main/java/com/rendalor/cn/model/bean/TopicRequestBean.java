package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A topic chosen for a new post: its "#title#" text and its id.
 */
public class TopicRequestBean implements Serializable {
    private String topic_title;
    private String topic_id;

    public TopicRequestBean() {
    }

    public TopicRequestBean(String topic_title, String topic_id) {
        this.topic_title = topic_title;
        this.topic_id = topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }
}
