package com.dravanex.scale.measure.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.ParcelUuid;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.scale.decoder.ScaleDecoder;
import com.dravanex.scale.util.BleByteUtils;
import com.dravanex.scale.util.MacUtils;

import java.util.UUID;

/**
 * Talks back to broadcast scales, which only listen to advertisements: the phone advertises a
 * service UUID that carries the scale's mac, its model, the unit to show and, for one-to-one
 * scales, the phone's mac, the time and what the phone has received (a steady weight, the stored
 * record of a number). The current decoder is told when listening starts and stops.
 */
public class BroadcastMeasurer {

    private static final BroadcastMeasurer INSTANCE = new BroadcastMeasurer();

    private ScaleDecoder decoder;
    private Context context;
    private BluetoothLeAdvertiser advertiser;
    private String lastParams;
    private String mac;
    private String modelId;
    private int unit;
    private boolean steady;
    private boolean store;
    private int count;
    private boolean withTime;

    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            BleLogger.logAndWrite("BroadcastMeasurer", "advertising failed: " + errorCode);
        }
    };

    private BroadcastMeasurer() {
    }

    /**
     * The measurer, now working for the given decoder.
     */
    public static BroadcastMeasurer getInstance(ScaleDecoder decoder) {
        INSTANCE.decoder = decoder;
        return INSTANCE;
    }

    /**
     * Starts listening: advertises the unit for the scale of this mac and model (all zeros: any
     * scale).
     */
    public void start(Context context, String mac, String modelId, int unitCode) {
        startAdvertise(context, mac, modelId, unitCode);
        if (decoder != null) {
            decoder.onStart();
        }
    }

    public void stop(Context context) {
        stopAdvertise(context);
        if (decoder != null) {
            decoder.onStop();
        }
    }

    public boolean startAdvertise(Context context, String mac, String modelId, int unitCode) {
        return advertise(context, mac, modelId, unitCode, false, false, 0, false);
    }

    public boolean startAdvertise(Context context, String mac, String modelId, int unitCode, boolean steady, boolean store, int count) {
        return advertise(context, mac, modelId, unitCode, steady, store, count, true);
    }

    /**
     * Advertises again what was advertised last; refreshTime also renews the time that
     * one-to-one scales read.
     */
    public boolean updateAdvertise(boolean refreshTime) {
        if (context == null || mac == null) {
            return false;
        }
        if (refreshTime) {
            lastParams = null;
        }
        return advertise(context, mac, modelId, unit, steady, store, count, withTime);
    }

    public boolean stopAdvertise(Context context) {
        lastParams = null;
        if (advertiser == null) {
            return false;
        }
        if (BleUtils.isBluetoothEnabled(context)) {
            advertiser.stopAdvertising(advertiseCallback);
        }
        advertiser = null;
        return true;
    }

    private boolean advertise(Context context, String mac, String modelId, int unitCode, boolean steady, boolean store, int count, boolean withTime) {
        this.context = context.getApplicationContext();
        this.mac = mac;
        this.modelId = modelId;
        this.unit = unitCode;
        this.steady = steady;
        this.store = store;
        this.count = count;
        this.withTime = withTime;
        String params = mac + modelId + unitCode + steady + store + count + withTime;
        if (params.equals(lastParams)) {
            return true;
        }
        UUID uuid = withTime ? BleByteUtils.buildUuidWithTime(mac, MacUtils.getAppMac(), modelId, unitCode, steady, store, count)
                : BleByteUtils.buildUuid(mac, modelId, unitCode);
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(context);
        if (uuid == null || adapter == null || !BleUtils.isBleAdvertisingSupported(context)) {
            return false;
        }
        if (advertiser != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
        advertiser = adapter.getBluetoothLeAdvertiser();
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setConnectable(false)
                .build();
        AdvertiseData data = new AdvertiseData.Builder().addServiceUuid(new ParcelUuid(uuid)).build();
        advertiser.startAdvertising(settings, data, advertiseCallback);
        lastParams = params;
        BleLogger.logDebug("BroadcastMeasurer", "advertising " + uuid);
        return true;
    }
}
