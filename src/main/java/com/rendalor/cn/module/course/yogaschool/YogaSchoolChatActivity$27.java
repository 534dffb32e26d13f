/*
 * Text watcher that opens the member picker when the newest last character typed is "@". It passes
 * the activity's team member list and waits for a result under request code 3.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.rendalor.cn.activity.SchoolAtMemberActivity;

import java.io.Serializable;

final class YogaSchoolChatActivity$27 implements TextWatcher {
    YogaSchoolChatActivity$27(YogaSchoolChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    final YogaSchoolChatActivity chatActivity;

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // a freshly typed "@" opens the member picker
        if (s.length() > 0 && before == 0 && s.toString().substring(s.length() - 1).equals("@")) {
            // The before == 0 test means nothing was replaced, so deleting back to an "@" or
            // pasting over a selection does not open the picker. For example, typing "@" after
            // "hi" gives s "hi@" with before 0, which matches.
            Intent mIntent = new Intent();
            mIntent.setClass(this.chatActivity, SchoolAtMemberActivity.class);
            Bundle mBundle = new Bundle();
            // The list is cast to Serializable, so the list held in teamMembers must itself be
            // serializable or the cast fails at run time.
            mBundle.putSerializable("member", (Serializable) this.chatActivity.teamMembers);
            mIntent.putExtras(mBundle);
            this.chatActivity.startActivityForResult(mIntent, 3);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
