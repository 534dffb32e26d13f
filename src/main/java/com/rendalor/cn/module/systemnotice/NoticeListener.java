package com.rendalor.cn.module.systemnotice;

import com.rendalor.h2.model.NoticeMessageForm;

/**
 * What a notice list's rows hand to their screen: a notice picked for its actions (a long press),
 * and a notice marked read (a tap, on lists that keep read state).
 */
public interface NoticeListener {

    void onNoticeReceived(NoticeMessageForm.NoticeMessage message);

    default void onNoticeRead(NoticeMessageForm.NoticeMessage message) {
    }
}
