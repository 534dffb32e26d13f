// Stand-in for Huawei push's PushReceiver (com.huawei.hms; not served): the app's subclass takes push events and
// the device token. With no push service none arrive; a broadcast sent as the SDK does is handed on: a tapped
// notification (ACTION_CLICK, its extras) to onEvent, a registration (ACTION_REGISTRATION, "device_token") to onToken.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

    public enum Event { NOTIFICATION_OPENED }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CLICK.equals(intent.getAction())) {
            onEvent(context, Event.NOTIFICATION_OPENED, intent.getExtras() == null ? new Bundle() : intent.getExtras());
        } else if (ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra("device_token"));
        }
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onToken(Context context, String token) {
    }
}
