package com.rendalor.cn.listener;

import com.rendalor.cn.model.bean.HotTopic;

/**
 * What a row of the user's own posts asks its list for: open the post, open its author's page, and
 * like or unlike it (refType 1 unlikes a liked post, 0 likes it).
 */
public interface TopicListener {
    void openTopicDetails(HotTopic topic);

    void openUserProfile(HotTopic topic);

    void toggleLike(int refType, int position, HotTopic topic);
}
