/*
 * Per-position HotTopic callbacks: open another user's page, set a like by type, and send a reply.
 */
package com.rendalor.cn.inter;

import com.rendalor.cn.model.bean.HotTopic;

/**
 * 跳转到个人页闲话
 */

public interface DealHotTopicListner {

    void intoOtherUserPage(int position,HotTopic hotTopic);

    void setLike(int position,int type,HotTopic hotTopic);

    void sendReply(int position,HotTopic hotTopic);
}
