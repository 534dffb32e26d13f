/*
 * Forwards the parameter map of a tapped vivo notification to PushDispatcher, dropping taps whose
 * map is null or empty.
 */
package com.rendalor.cn.receiver;

import android.content.Context;

import com.rendalor.cn.utils.PushDispatcher;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * vivo推送消息接收
 */

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Map<String, String> params = msg.getParams();
        if (params != null && params.size() > 0) {
            PushDispatcher.getInstance().handleNotificationClick(context, params);
        }
    }

    /**
     * Registration IDs from vivo are received here but not passed on or stored.
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {

    }
}
