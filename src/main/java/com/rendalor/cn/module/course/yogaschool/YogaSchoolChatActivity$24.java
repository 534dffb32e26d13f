/*
 * Touch listener on the input that switches from the emoji panel to the soft keyboard on any touch
 * action, not only a lift.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.view.MotionEvent;
import android.view.View;

import com.rendalor.cn.R;

final class YogaSchoolChatActivity$24 implements View.OnTouchListener {
    YogaSchoolChatActivity$24(YogaSchoolChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.chatActivity.emojiPanel.getVisibility() == 0) {
            // The flag is set to true here and is not cleared in this listener, so it records that
            // the panel was open at the time of the touch.
            this.chatActivity.emojiPanelWasVisible = true;
        }
        this.chatActivity.emojiPanel.setVisibility(8);
        this.chatActivity.showSoftInput(this.chatActivity.inputEdit);
        this.chatActivity.emojiButton.setImageResource(R.drawable.icon_emoji);
        // Returning false lets the input view process the touch as well, for example to place the
        // cursor.
        return false;
    }
}
