/*
 * Editor-action listener that closes the emoji panel and sends the message when the keyboard's
 * send action arrives (actionId 4, IME_ACTION_SEND).
 */
package com.rendalor.cn.module.course.yogaschool;

import android.view.KeyEvent;
import android.widget.TextView;

final class YogaSchoolChatActivity$25 implements TextView.OnEditorActionListener {
    YogaSchoolChatActivity$25(YogaSchoolChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 4) {
            this.chatActivity.closeEmojiPanel();
            this.chatActivity.sendMessage();
        }
        // Returning false even after sending lets the platform's default action handling still
        // run.
        return false;
    }
}
