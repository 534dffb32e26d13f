package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * The head of a topic's page: title, image, description page and how many posts joined it.
 */
public class TopicInfoResponse implements Serializable {
    private int topic_id;
    private String topic_title;
    private String topic_image;
    private String topic_description_h5;
    private int topic_posts_count;
    /** 1 when the topic is an activity. */
    private int flag_activity;

    public int getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_image() {
        return topic_image;
    }

    public void setTopic_image(String topic_image) {
        this.topic_image = topic_image;
    }

    public String getTopic_description_h5() {
        return topic_description_h5;
    }

    public int getTopic_posts_count() {
        return topic_posts_count;
    }

    public int getFlag_activity() {
        return flag_activity;
    }
}
