/*
 * Scrolls the chat list toward its end by passing Integer.MAX_VALUE as the target position, which
 * lies past any real item.
 */
package com.rendalor.cn.module.course.yogaschool;

final class YogaSchoolChatActivity$26$1 implements Runnable {
    YogaSchoolChatActivity$26$1(YogaSchoolChatActivity$26 listener) {
        this.listener = listener;
    }

    final YogaSchoolChatActivity$26 listener;

    @Override
    public final void run() {
        this.listener.chatActivity.listView.smoothScrollToPosition(Integer.MAX_VALUE);
    }
}
