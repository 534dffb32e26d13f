/*
 * Long-click handler that appends an @mention of the name shown in nameText to the input box,
 * unless chatUid is the current user.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.view.View;

import com.rendalor.cn.manager.UserManager;

final class YogaSchoolChatActivity$22 implements View.OnLongClickListener {
    YogaSchoolChatActivity$22(YogaSchoolChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final boolean onLongClick(View v) {
        // Mentioning yourself is skipped, but true is still returned, so the long click is
        // consumed either way.
        if (!UserManager.getInstance().getUid().equals(this.chatActivity.chatUid)) {
            String text = this.chatActivity.inputEdit.getText().toString() + "@" + this.chatActivity.nameText.getText().toString() + " ";
            this.chatActivity.inputEdit.setText(text);
            // The cursor moves to the end, after the trailing space, so typing continues past the
            // mention. For example, input "hi" and name "Ann" give "hi@Ann ".
            this.chatActivity.inputEdit.setSelection(text.length());
        }
        return true;
    }
}
