/*
 * Wraps the topic list that AnthologyHeader.parseHeader appends as its last row, and gives back an
 * empty list in place of null.
 */
package com.rendalor.cn.model.bean;

import java.util.ArrayList;
import java.util.List;

public class AnthologyHot {
    public AnthologyHot(List<TopicListBean> topicList) {
        this.topicList = topicList;
    }

    public List<TopicListBean> getTopicList() {
        return topicList == null ? new ArrayList<>() : topicList;
    }

    private List<TopicListBean> topicList;
}
