package com.dravanex.scale.wsp.ble;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * Keeps the connection to a wsp (dual-mode) scale (ScaleWspBleServiceManager) alive while the app
 * measures: start connects to the given scale for the given user, stop disconnects.
 */
public class ScaleWspBleService extends Service {

    public static boolean start(Context context, BleScale scale, BleUser user) {
        Intent intent = new Intent(context, ScaleWspBleService.class);
        intent.putExtra("com.dravanex.ble.EXTRA_SCALE", scale);
        intent.putExtra("com.dravanex.ble.EXTRA_USER", user);
        return context.startService(intent) != null;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ScaleWspBleService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            BleScale scale = intent.getParcelableExtra("com.dravanex.ble.EXTRA_SCALE");
            BleUser user = intent.getParcelableExtra("com.dravanex.ble.EXTRA_USER");
            ScaleWspBleServiceManager.getInstance(this).connect(this, scale, user);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ScaleWspBleServiceManager.getInstance(this).disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
