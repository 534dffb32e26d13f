/*
 * Touch listener that acts when a finger lifts (ACTION_UP, value 1). It hides the soft keyboard,
 * drops focus from the input box and collapses the emoji panel, resetting its button to the emoji
 * icon.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;

final class YogaSchoolChatActivity$23 implements View.OnTouchListener {
    YogaSchoolChatActivity$23(YogaSchoolChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 1) {
            this.chatActivity.hideSoftInput(this.chatActivity.inputEdit);
            this.chatActivity.inputEdit.clearFocus();
            this.chatActivity.emojiPanel.setVisibility(8);
            this.chatActivity.emojiButton.setImageResource(R.drawable.icon_emoji);
            this.chatActivity.closeEmojiPanel();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
