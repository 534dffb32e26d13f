/*
 * Callback for a TopicLink action, carrying an int type chosen by the caller.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.TopicLink;

/**
 * 点击Link后
 */

public interface TopicLinkListner {

    void dealLink(int type, TopicLink topicLink);

}
