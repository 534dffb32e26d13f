/*
 * Holds a topic's info plus two post lists, digest and latest, as Serializable data. The two list
 * getters create and store an empty list when the field is null, so callers can iterate or add
 * without checks, while getTopic_info can still return null.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailResultBean implements Serializable {
    private TopicInfoResponse topic_info;
    private List<HotTopicBean> topic_posts_digest;// 精华帖
    private List<HotTopicBean> topic_posts_common;// 最新帖

    public TopicInfoResponse getTopic_info() {
        return topic_info;
    }

    public void setTopic_info(TopicInfoResponse topic_info) {
        this.topic_info = topic_info;
    }

    public List<HotTopicBean> getTopic_posts_digest() {
        if (topic_posts_digest == null){
            topic_posts_digest = new ArrayList<>();
        }
        return topic_posts_digest;
    }

    public List<HotTopicBean> getTopic_posts_common() {
        if (topic_posts_common == null){
            topic_posts_common = new ArrayList<>();
        }
        return topic_posts_common;
    }
}
