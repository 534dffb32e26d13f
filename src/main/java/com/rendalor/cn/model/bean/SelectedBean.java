package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The featured page of the community: hot posts, topics, users to follow, activities and
 * challenges, with the addresses of the activity and challenge modules.
 */
public class SelectedBean implements Serializable {
    private List<HotTopicBean> hotTopic;
    private List<TopicListBean> topicList;
    private List<RecommendUserListBean> recommendUserList;
    private List<ForumActivityBean> forumActivity;
    public List<Challenge> challenge;
    public Modules modules;

    public List<HotTopicBean> getHotTopic() {
        return hotTopic;
    }

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public List<RecommendUserListBean> getRecommendUserList() {
        return recommendUserList;
    }

    public List<ForumActivityBean> getForumActivity() {
        return forumActivity;
    }

    /** The "more" pages of the activity and challenge modules. */
    public static class Modules implements Serializable {
        public Module forumActivity;
        public Module challenge;
    }

    public static class Module implements Serializable {
        public String url;
    }
}
