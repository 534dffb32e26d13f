/*
 * Broadcast receiver that reads the intent's "content" extra as JSON. When message_type is 1 and
 * channel_type is "3", it makes the activity's sender reload messages for channel "3" in the
 * current conversation. Every other payload is ignored.
 */
package com.rendalor.cn.module.o2yxm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
final class O2CustomServiceActivity$7 extends BroadcastReceiver {
    final O2CustomServiceActivity activity;

    O2CustomServiceActivity$7(O2CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra("content");

        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(content);
            // optInt gives 0 for a missing key and optString gives "", so an incomplete payload
            // just fails the check below instead of throwing.
            int messageType = object.optInt("message_type");
            String channelType = object.optString("channel_type");
            if (messageType == 1 && channelType.equals("3")) {
                this.activity.sender.loadMessages("3", this.activity.conversationId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
