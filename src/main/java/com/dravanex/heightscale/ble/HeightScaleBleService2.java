/*
 * Runs one height-scale connection as a singleton. connect stores the scale and user, prepares a
 * BaseMeasureSender for the device address and asks the base class to connect through a
 * HeightScaleBleManager. When the device is ready, a HeightScaleDecoderImpl is built with this
 * service as its DecoderCallback and registered in CallbackHolder. Each received characteristic is
 * logged as hex and handed to that decoder, whose results are broadcast as local intents or
 * forwarded to the measure sender. onDestroy tears all of this down and drops the singleton.
 */
package com.dravanex.heightscale.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.heightscale.callback.CallbackHolder;
import com.dravanex.heightscale.decoder.DecoderCallback;
import com.dravanex.heightscale.decoder.HeightScaleDecoderImpl;
import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.measure.BaseMeasureSender;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

public class HeightScaleBleService2 extends com.dravanex.qnble.blemanage.profile.BleProfileServiceManager implements DecoderCallback, HeightScaleBleManager.CharacteristicCallback {
    /**
     * Created on the first connect and pointed at the new address on later ones; set to null in
     * onDestroy, after which measure results are dropped.
     */
    private BaseMeasureSender measureManager;

    private HeightScaleBleManager bleManager;

    /**
     * Cleared at the end of onDestroy, so the next getInstance builds a fresh service.
     */
    private static HeightScaleBleService2 instance;

    private BleScale scale;
    private BleUser user;
    /**
     * Null until onDeviceReady and again after onDestroy; while it is null, incoming packets are
     * dropped.
     */
    private HeightScaleDecoderImpl measureHandler;

    private HeightScaleBleService2(Context context) {
        super(context);
    }

    /**
     * Creates the instance lazily; the context from the first call is kept until onDestroy clears
     * instance.
     */
    protected static HeightScaleBleService2 getInstance(Context context) {
        if (null == instance) {
            instance = new HeightScaleBleService2(context);
        }
        return instance;
    }

    @Override
    protected BleManager createBleManager() {
        // One manager per service instance, so repeated calls return the same object.
        if (null == bleManager) {
            bleManager = new HeightScaleBleManager(context);
        }
        return bleManager;
    }

    @Override
    public void onWeightFinished(double weight) {
        // Only the device address goes into the intent; the weight value is not included.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STABLE_WEIGHT");
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onWeightChanged(double pressure, double pressureIgnoreJudge) {
        if (measureManager != null) measureManager.sendPressure(pressure, pressureIgnoreJudge);
    }

    @Override
    public void onBatteryLevel(int batteryLevel) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        intent.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", batteryLevel);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onCharacteristicReceived(BluetoothGattCharacteristic characteristic) {
        // Packets that arrive before onDeviceReady are ignored, not buffered.
        if (measureHandler == null) {
            return;
        }
        BleLogger.logAndWrite("收到 " + BleLogger.bytesToHexString(characteristic.getValue()));
        measureHandler.receivePacket(characteristic.getUuid(), characteristic.getValue());
    }


    /**
     * Needs both scale and user. If either is missing it disconnects, or destroys the service when
     * no manager exists yet, and logs the pair. Example: connect(ctx, scale, null) never reaches
     * super.connect.
     */
    public void connect(Context context, BleScale scale, BleUser user) {
        if (user != null && scale != null) {
            this.user = user;
            this.scale = scale;
            this.deviceAddress = scale.getMac();
            // The sender is reused across connects; only its MAC changes.
            if (this.measureManager == null) {
                measureManager = new BaseMeasureSender(deviceAddress, this.context);
            } else {
                measureManager.setMac(deviceAddress);
            }
            super.connect(deviceAddress);
        } else {
            if (null == this.bleManager) {
                BleLogger.logAndWrite("HeightScaleBleServiceManager", "mBleManager为空断开连接");
                onDestroy();
            } else {
                bleManager.disconnect();
            }
            BleLogger.logAndWrite("HeightScaleBleServiceManager", "bleUser=" + user + ",bleScale=" + scale);
        }
    }

    @Override
    public void readBattery(UUID uuid) {

    }

    @Override
    public void writeData(UUID uuid, byte[] bytes) {
        // The UUID is ignored; the bytes go through sendData, which queues them while a write is
        // pending.
        if (this.bleManager != null) {
            this.bleManager.sendData(bytes);
        }
    }

    @Override
    public void onHeartRateEnabled(boolean result) {
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_IS_SUPPORT_DATA");
        intent.putExtra("com.dravanex.scale.constant.IS_SUPPORT_HEART_DATA", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void disconnect() {
        // A full teardown rather than only dropping the link, so the singleton is released as
        // well.
        this.onDestroy();
    }

    @Override
    public void onMeasureComplete(ScaleMeasuredBean data) {
        if (measureManager != null) {
            measureManager.sendMeasuredData(data);
        }
    }

    @Override
    public void onStoredData(List<ScaleMeasuredBean> data) {
        if (measureManager != null) {
            measureManager.sendStoredData(data);
        }
    }

    @Override
    public void onMeasureStateChange(int newState) {
        BleLogger.logDebug("HeightScaleBleServiceManager", "onMeasureStateChange--newState:" + newState);
        // Once disconnected, state changes are logged but not forwarded.
        if (!connected) {
            return;
        }
        if (measureManager != null) {
            measureManager.sendMeasureState(newState);
        }
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();
        // Built after the base class handles readiness, using the scale and user stored by
        // connect.
        measureHandler = new HeightScaleDecoderImpl(scale, user, this);
        CallbackHolder.getInstance().setCallback(measureHandler);
    }

    @Override
    public void onDestroy() {
        // Clearing the decoder first makes packets that arrive during teardown get dropped.
        measureHandler = null;
        if (scale != null) {
            CallbackHolder.getInstance().setCallback(null);
        }
        // The link is dropped only if the base class reports it as connected.
        if (bleManager != null && connected) {
            bleManager.disconnect();
        }
        connected = false;
        if (measureManager != null) {
            // State 0 is sent while measureManager is still set, just before it is released.
            measureManager.sendMeasureState(0);
        }
        deviceAddress = null;
        measureManager = null;
        BleLogger.logAndWrite("身高一体机连接服务onDestroy");
        super.onDestroy();
        // Cleared last, so getInstance creates a new service next time.
        instance = null;
    }
}
