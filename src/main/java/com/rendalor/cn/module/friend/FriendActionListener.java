package com.rendalor.cn.module.friend;

import com.rendalor.cn.model.bean.HotTopicBean;
import com.rendalor.cn.model.bean.RecommentBean;

/**
 * Row actions; the bean carries only the fields the action needs, such as uid or is_follow.
 */
public interface FriendActionListener {
    void onTopicClick(RecommentBean recommentBean, HotTopicBean hotTopicBean);

    void onProfileClick(RecommentBean bean);

    void onFollowClick(RecommentBean bean);
}
