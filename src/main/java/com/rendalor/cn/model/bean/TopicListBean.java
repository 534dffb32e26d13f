package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A hot topic of the community's topic row.
 */
public class TopicListBean implements Serializable {
    private int topic_id;
    private String topic_title;
    private String topic_image;
    /** 1 when the topic is an activity. */
    private int flag_activity;

    public int getTopic_id() {
        return topic_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public String getTopic_image() {
        return topic_image;
    }

    public int getFlag_activity() {
        return flag_activity;
    }
}
