// Stand-in for vivo push's OpenClientPushMessageReceiver (com.vivo.push; not served): with no push service no
// notification click or registration id arrives. A broadcast sent as the SDK does (ACTION_RECEIVE) is a tapped
// notification whose string extras are its parameters.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        UPSNotificationMessage message = new UPSNotificationMessage();
        for (String key : intent.getExtras().keySet()) {
            String value = intent.getExtras().getString(key);
            if (value != null) {
                message.getParams().put(key, value);
            }
        }
        onNotificationMessageClicked(context, message);
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public abstract void onReceiveRegId(Context context, String regId);
}
