/*
 * Parses the JSON text in a broadcast's "content" extra and shows the message indicator of the
 * DiscoverActivity given at construction when the message type is 1 and the channel type is the
 * string "2".
 */
package com.rendalor.cn.module.youzan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 接收推送消息,收到指定类型的消息时显示提示
 */
@NBSInstrumented
final class MessageReceiver extends BroadcastReceiver {
    final DiscoverActivity activity;

    MessageReceiver(DiscoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(intent.getStringExtra("content"));
            int messageType = jsonObject.optInt("message_type");
            String channelType = jsonObject.optString("channel_type");
            // optInt gives 0 and optString an empty string for missing keys, so a message lacking
            // either field leaves the indicator as it is.
            if (messageType == 1 && channelType.equals("2")){
               activity.messageIndicator.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A missing extra or malformed JSON ends here, and the indicator is left untouched.
            e.printStackTrace();
        }
    }
}
