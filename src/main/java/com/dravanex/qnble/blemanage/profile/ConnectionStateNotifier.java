package com.dravanex.qnble.blemanage.profile;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the app's receivers that the connection or measuring state changed (1 connected, 2
 * connecting, 0 disconnected, -1 connect failed, 5-9 measuring, 20-35 Wi-Fi set-up).
 */
public class ConnectionStateNotifier {

    public static void notifyState(Context context, int state) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intent.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
