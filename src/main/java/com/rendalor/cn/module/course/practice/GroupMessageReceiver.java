/*
 * Broadcast receiver that lights the partner red dot in PracticeActivity when the EMMessage in the
 * "msg" extra is a group chat message. Before updating the activity, it also stores the "practice"
 * flag as true under "notification".
 */
package com.rendalor.cn.module.course.practice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.activity.PracticeActivity;
import com.rendalor.cn.utils.NotificationUtils;
import com.hyphenate.chat.EMMessage;

final class GroupMessageReceiver extends BroadcastReceiver {
    final PracticeActivity activity;

    GroupMessageReceiver(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any exception, such as missing extras, is printed and swallowed so the broadcast cannot
        // crash the app.
        try {
            EMMessage message = intent.getExtras().getParcelable("msg");
            // A null message or any chat type other than GroupChat is ignored.
            if (message == null || message.getChatType() != EMMessage.ChatType.GroupChat) {
                return;
            }
            NotificationUtils.putBoolean(context, "notification", "practice", true);
            this.activity.setPartnerRedShow();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
