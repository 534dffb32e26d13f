/*
 * Reports Bluetooth adapter power changes: each broadcast's EXTRA_STATE is mapped to
 * QNBLEState.PoweredOn or PoweredOff and passed to stateListener. Turning-on and turning-off
 * states are ignored, and so is everything else while no listener is set.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.yolanda.health.qnblesdk.constant.QNBLEState;
import com.yolanda.health.qnblesdk.listener.StateListener;

public class BluetoothStateReceiver extends BroadcastReceiver {

    private StateListener stateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // A missing extra reads as -1, which matches no case, so such intents do nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

        switch (state) {
            case BluetoothAdapter.STATE_ON:
                if (stateListener == null) {
                    return;
                }
                stateListener.onStateChanged(QNBLEState.PoweredOn);
                break;
            case BluetoothAdapter.STATE_OFF:
                if (stateListener == null) {
                    return;
                }
                stateListener.onStateChanged(QNBLEState.PoweredOff);
                break;
            default:
                break;
        }
    }
}
