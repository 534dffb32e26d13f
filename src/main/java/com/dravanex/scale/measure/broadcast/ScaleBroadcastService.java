package com.dravanex.scale.measure.broadcast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.decoder.BaseScaleDecoder;
import com.dravanex.scale.decoder.BroadcastBaseDecoder;
import com.dravanex.scale.decoder.BroadcastCallback;
import com.dravanex.scale.decoder.BroadcastDecoderImpl;
import com.dravanex.scale.decoder.BroadcastLegacyDecoder;
import com.dravanex.scale.decoder.BroadcastQs1DecoderImpl;
import com.dravanex.scale.decoder.BroadcastStatusDecoder;
import com.dravanex.scale.decoder.PairingListener;
import com.dravanex.scale.decoder.ScaleDecoder;
import com.dravanex.scale.measure.BaseMeasureSender;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * Measures a broadcast scale, one that is never connected: scans for its advertisements, hands each
 * to the decoder of its category (124 one-to-one, 123 kitchen, 122 legacy, else the plain broadcast
 * scale) and tells the app what it finds. The scale counts as connected from its first
 * advertisement (for one-to-one scales: once it serves this phone).
 */
public class ScaleBroadcastService extends Service implements BroadcastCallback, PairingListener {

    private static final String SCAN_ID = "qn-broadcast-scan";

    private BleScale scale;
    private BaseScaleDecoder decoder;
    private BaseMeasureSender sender;
    private boolean connected;

    public static boolean start(Context context, BleScale scale, BleUser user, boolean scanWithoutLocation) {
        Intent intent = new Intent(context, ScaleBroadcastService.class);
        intent.putExtra("com.dravanex.ble.EXTRA_SCALE", scale);
        intent.putExtra("com.dravanex.ble.EXTRA_USER", user);
        intent.putExtra("extra_scan_without_location", scanWithoutLocation);
        return context.startService(intent) != null;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ScaleBroadcastService.class));
    }

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ScanResult result = intent.getParcelableExtra("extra_device_appear");
            if (result == null || decoder == null || scale == null || !result.getMac().equalsIgnoreCase(scale.getMac())) {
                return;
            }
            byte[] bytes = result.getScanRecord().getBytes();
            if (decoder instanceof BroadcastBaseDecoder) {
                ((BroadcastBaseDecoder) decoder).decodeBroadcast(bytes, result);
            } else {
                decoder.decode(null, bytes);
            }
            if (!connected && scale.getScaleCategory() != 124) {
                onPaired();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(scanReceiver, new IntentFilter("action_device_appear"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        BleScale newScale = intent.getParcelableExtra("com.dravanex.ble.EXTRA_SCALE");
        BleUser user = intent.getParcelableExtra("com.dravanex.ble.EXTRA_USER");
        if (newScale == null || user == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        stopDecoder();
        scale = newScale;
        connected = false;
        sender = new BaseMeasureSender(scale.getMac(), this);
        switch (scale.getScaleCategory()) {
            case 124:
                decoder = new BroadcastQs1DecoderImpl(this, scale, user, this, this);
                break;
            case 123:
                decoder = new BroadcastStatusDecoder(this, scale, user, this);
                break;
            case 122:
                decoder = new BroadcastLegacyDecoder(this, scale, user, this);
                break;
            default:
                decoder = new BroadcastDecoderImpl(this, scale, user, this);
                break;
        }
        sender.sendMeasureState(2);
        BleScanService.startScan(this, SCAN_ID, intent.getBooleanExtra("extra_scan_without_location", false));
        return START_NOT_STICKY;
    }

    private void stopDecoder() {
        if (decoder instanceof ScaleDecoder) {
            ((ScaleDecoder) decoder).onStop();
        }
        decoder = null;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(scanReceiver);
        BleScanService.stopScan(this, SCAN_ID);
        stopDecoder();
        if (sender != null) {
            sender.sendMeasureState(0);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPaired() {
        if (!connected) {
            connected = true;
            sender.sendMeasureState(1);
        }
    }

    @Override
    public void onOccupied() {
        BleLogger.logAndWrite("ScaleBroadcastService", "the scale serves another phone");
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", "the scale serves another phone");
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 1105);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onWeightChanged(double weight, double leftWeight) {
        sender.sendPressure(weight, leftWeight);
    }

    @Override
    public void onMeasureComplete(ScaleMeasuredBean bean) {
        sender.sendMeasuredData(bean);
    }

    @Override
    public void onStoredData(List<ScaleMeasuredBean> beans) {
        sender.sendStoredData(beans);
    }

    @Override
    public void onMeasureStateChange(int state) {
        sender.sendMeasureState(state);
    }

    @Override
    public void onBroadcastData(boolean peel, boolean negative, boolean overload, double weight, int scaleVersion, boolean stable, ScanResult scanResult) {
        sender.sendPressure(negative ? -weight : weight, 0);
    }
}
