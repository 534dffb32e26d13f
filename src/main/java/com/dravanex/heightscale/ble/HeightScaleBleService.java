package com.dravanex.heightscale.ble;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

/**
 * Keeps the connection to a height scale (HeightScaleBleService2) alive while the app measures:
 * start connects to the given scale for the given user, stop disconnects.
 */
public class HeightScaleBleService extends Service {

    public static boolean start(Context context, BleScale scale, BleUser user) {
        Intent intent = new Intent(context, HeightScaleBleService.class);
        intent.putExtra("com.dravanex.ble.EXTRA_SCALE", scale);
        intent.putExtra("com.dravanex.ble.EXTRA_USER", user);
        return context.startService(intent) != null;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, HeightScaleBleService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            BleScale scale = intent.getParcelableExtra("com.dravanex.ble.EXTRA_SCALE");
            BleUser user = intent.getParcelableExtra("com.dravanex.ble.EXTRA_USER");
            HeightScaleBleService2.getInstance(this).connect(this, scale, user);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        HeightScaleBleService2.getInstance(this).disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
