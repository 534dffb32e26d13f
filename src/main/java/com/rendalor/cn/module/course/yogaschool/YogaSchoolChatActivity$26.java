/*
 * Focus listener on the input that schedules a scroll of the chat list to its end 300 ms after the
 * input gains focus, using a Handler on the calling thread's looper. Losing focus does nothing.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.os.Handler;
import android.view.View;

final class YogaSchoolChatActivity$26 implements View.OnFocusChangeListener {
    YogaSchoolChatActivity$26(YogaSchoolChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            new Handler().postDelayed(new YogaSchoolChatActivity$26$1(this), 300L);
        }
    }
}
