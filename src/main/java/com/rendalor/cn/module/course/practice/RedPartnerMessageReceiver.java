/*
 * Broadcast receiver that parses the "content" extra as JSON. When message_type is 7, it stores
 * "is_show_red_partner" as true under "notification" and asks PracticeActivity to show the partner
 * red dot.
 */
package com.rendalor.cn.module.course.practice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.activity.PracticeActivity;
import com.rendalor.cn.utils.NotificationUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

@NBSInstrumented
final class RedPartnerMessageReceiver extends BroadcastReceiver {

    final PracticeActivity activity;

    RedPartnerMessageReceiver(PracticeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // optInt gives 0 when message_type is absent, so such content is ignored, while
            // content that fails to parse ends in the catch below.
            if (NBSJSONObjectInstrumentation.init(intent.getStringExtra("content")).optInt("message_type") == 7) {
                NotificationUtils.putBoolean(context, "notification", "is_show_red_partner", true);
                activity.setPartnerRedShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
