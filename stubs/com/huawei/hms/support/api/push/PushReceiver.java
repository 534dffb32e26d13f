// Stand-in for Huawei push's PushReceiver (com.huawei.hms; not served): the app's subclass takes push events and
// the device token. With no push service none arrive, so its broadcasts carry nothing to hand on.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event { NOTIFICATION_OPENED }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onToken(Context context, String token) {
    }
}
