/*
 * Keyboard listener that sends the current message whenever the custom keyboard reports it was
 * dismissed, so closing that keyboard acts as a send.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.rendalor.cn.widget.MyKeyBoard;

final class YogaSchoolChatActivity$21 implements MyKeyBoard.KeyBoardListener {
    YogaSchoolChatActivity$21(YogaSchoolChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final void onKeyboardDismiss() {
        this.chatActivity.sendMessage();
    }
}
