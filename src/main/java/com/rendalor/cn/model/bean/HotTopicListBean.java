package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The list of topics to pick from or browse.
 */
public class HotTopicListBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private int topic_id;
        private String topic_title;
        private String topic_image;
        private String topic_description;
        private int topic_posts_count;
        /** 1 when the topic is an activity. */
        private int flag_activity;

        public int getTopic_id() {
            return topic_id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }

        public String getTopic_image() {
            return topic_image;
        }

        public String getTopic_description() {
            return topic_description;
        }

        public int getTopic_posts_count() {
            return topic_posts_count;
        }

        public int getFlag_activity() {
            return flag_activity;
        }
    }
}
