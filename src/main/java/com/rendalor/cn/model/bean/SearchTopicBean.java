package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of topic search results.
 */
public class SearchTopicBean implements Serializable {
    private int has_more;
    private List<ListBean> list;

    public int getHas_more() {
        return has_more;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String topic_id;
        private String topic_title;
        private String topic_description;
        private String logo_cover;
        private int topic_posts_count;

        public String getTopic_id() {
            return topic_id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public String getTopic_description() {
            return topic_description;
        }

        public String getLogo_cover() {
            return logo_cover;
        }

        public int getTopic_posts_count() {
            return topic_posts_count;
        }
    }
}
