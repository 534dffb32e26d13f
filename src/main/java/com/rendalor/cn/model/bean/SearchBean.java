/*
 * Groups one search response into four sections, topic, posts, user and practice, each a separate
 * bean with plain getters and setters; any section the data lacks stays null, so callers must
 * check each one.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    private SearchTopicBean topic;
    private SearchPostsBean posts;
    private SearchUserBean user;
    /**
     * The field named practice holds a SearchExBean.
     */
    private SearchExBean practice;

    public SearchPostsBean getPosts() {
        return posts;
    }

    public SearchTopicBean getTopic() {
        return topic;
    }

    public void setTopic(SearchTopicBean topic) {
        this.topic = topic;
    }

    public void setPosts(SearchPostsBean posts) {
        this.posts = posts;
    }

    public SearchUserBean getUser() {
        return user;
    }

    public void setUser(SearchUserBean user) {
        this.user = user;
    }

    public SearchExBean getPractice() {
        return practice;
    }

    public void setPractice(SearchExBean practice) {
        this.practice = practice;
    }
}
