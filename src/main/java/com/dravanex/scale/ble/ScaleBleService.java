/*
 * Runs the Android service that talks to one body scale over BLE, built on the inherited
 * BleProfileService, and relays scale output to the app through local broadcasts. start() puts the
 * scale and user into the intent, and onStartCommand stores them and the MAC before the base class
 * takes over. When the device is ready, onDeviceReady builds a measurer for the scale's category
 * and registers it with ScaleCallbackRegistry. Incoming characteristics then pass through that
 * measurer, which calls back into the ScaleListener methods here to write bytes and to broadcast
 * weight, data, state and battery. onDestroy undoes the registration and broadcasts state 0.
 */
package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.calculate.BodyCalculator;
import com.dravanex.scale.calculate.CalculatorProvider;
import com.dravanex.scale.calculate.DefaultBodyCalculator;
import com.dravanex.scale.callback.BodyListener;
import com.dravanex.scale.callback.CategoryOneListener;
import com.dravanex.scale.callback.ScaleCallbackRegistry;
import com.dravanex.scale.measure.CategoryOneMeasurer;
import com.dravanex.scale.measure.ScaleListener;
import com.dravanex.scale.measure.ScaleMeasurer;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

public class ScaleBleService extends BleProfileService implements ScaleListener, ScaleBleManager.ManagerCallback {
    /**
     * Stays null until onDeviceReady and is reset to null in onDestroy, so handleCharacteristic
     * and updateBodyComposition check it before use.
     */
    private ScaleMeasurer measurer;

    //body calculator
    private BodyCalculator calculator;

    /**
     * Returns true only when startService gives back a non-null component; any exception from
     * building the intent or starting the service is printed and turned into false.
     */
    public static boolean start(Context paramContext, BleScale bleScale, BleUser bleUser) {

        try {
            Intent bleServiceIntent = new Intent(paramContext, ScaleBleService.class);
            bleServiceIntent.putExtra("com.dravanex.ble.EXTRA_SCALE", bleScale);
            bleServiceIntent.putExtra("com.dravanex.ble.EXTRA_USER", bleUser);

            return paramContext.startService(bleServiceIntent) != null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ScaleBleService.class));
    }

    /**
     * Built lazily by createBleManager, so onStartCommand can tell from a null value that no
     * connection was ever set up.
     */
    private ScaleBleManager bleManager;

    @Override
    protected BleManager createBleManager() {
        // Keeps one instance, so repeated calls to createBleManager return the same manager.
        if (bleManager == null) {
            bleManager = new ScaleBleManager(getApplicationContext());
        }

        return bleManager;
    }

    private BleUser mUser;
    private BleScale mScale;
    private boolean isready;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BleUser bleUser = intent.getParcelableExtra(
                "com.dravanex.ble.EXTRA_USER");

        BleScale bleScale = intent.getParcelableExtra(
                "com.dravanex.ble.EXTRA_SCALE");
        // An intent without both extras is handled as a stop request: with no manager the service
        // stops itself, otherwise it only disconnects. START_NOT_STICKY keeps the system from
        // recreating the service for it.
        if (bleUser == null || bleScale == null) {
            if (bleManager == null) {
                stopSelf();
            } else {
                bleManager.disconnect();
            }

            return START_NOT_STICKY;
        }

        mUser = bleUser;
        mScale = bleScale;
        // deviceAddress is an inherited field; it must be set before super.onStartCommand, and
        // every broadcast below reads it.
        deviceAddress = bleScale.getMac();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();

        // Category 1 scales get a CategoryOneMeasurer, which is also registered under its
        // CategoryOneListener type. Every measurer, of either kind, is registered as the body
        // listener. mScale must already be set by onStartCommand.
        if (mScale.getScaleCategory() == 1) {
            measurer = new CategoryOneMeasurer(this);
            ScaleCallbackRegistry.getInstance().setCategoryOneListener((CategoryOneListener) measurer);
        } else {
            measurer = new ScaleMeasurer(this);
        }
        ScaleCallbackRegistry.getInstance().setBodyListener(measurer);
        // Scale and user go to the measurer after registration, so they come from the latest start
        // intent.
        measurer.setScale(mScale);
        measurer.setUser(mUser);
    }

    @Override
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Characteristics arriving before onDeviceReady has built a measurer are dropped.
        if (measurer == null) {
            return;
        }
        BleLogger.log("收到 " + BleLogger.bytesToHexString(characteristic.getValue()));
        measurer.handleCharacteristic(characteristic);
    }

    @Override
    public void setReady() {
        // Only set to true here, and nothing in this class clears it, so isReady stays true for
        // the rest of the service's life.
        isready = true;
    }

    @Override
    public void onDestroy() {
        // Cleared first so that characteristics arriving during teardown hit the null check in
        // handleCharacteristic.
        measurer = null;
        ScaleCallbackRegistry.getInstance().setBodyListener((BodyListener) null);
        // Mirrors onDeviceReady: the category-one listener is only cleared for category 1 scales,
        // and the null check covers a service that never took a valid start intent.
        if (mScale != null && mScale.getScaleCategory() == 1) {
            ScaleCallbackRegistry.getInstance().setCategoryOneListener((CategoryOneListener) null);
        }


        // connecting is inherited state; the manager is told to disconnect only while it is true.
        if (connecting) {
            bleManager.disconnect();
        }

        connecting = false;

        // The final state 0 is broadcast while deviceAddress still holds the MAC, which is nulled
        // just after.
        Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        deviceAddress = null;
        BleLogger.log("秤连接服务onDestroy");
        super.onDestroy();
    }

    @Override
    public void writeBytes(byte[] bytes) {
        BleLogger.log("发送 " + BleLogger.bytesToHexString(bytes));
        bleManager.writeData(bytes);
    }

    @Override
    public boolean isReady() {
        return isready;
    }

    @Override
    public void writeCommand(byte[] bytes) {
        BleLogger.log("发送 " + BleLogger.bytesToHexString(bytes));
        bleManager.writeCommand(bytes);
    }

    @Override
    public void broadcastRealTimeWeight(double weight) {
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        // Real-time weight broadcasts always carry connection state 1 with the weight.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void broadcastRealTimeData(ScaleMeasuredBean scaleMeasuredBean) {
        // Readings with zero weight are dropped before generate(), and a null from generate() also
        // suppresses the broadcast.
        if (scaleMeasuredBean.getData().getWeight() == 0) {
            BleLogger.info("过滤掉为0的那些体重数据");
            return;
        }
        ScaleMeasuredBean generate = scaleMeasuredBean.generate();
        if (generate == null) {
            return;
        }
        Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA", generate);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void updateBodyComposition(ScaleMeasuredBean scaleMeasuredBean) {
        // generate() runs even without a measurer. The calculator comes from CalculatorProvider,
        // or DefaultBodyCalculator when none is set. Body fat, the primary indicator, BMI and the
        // secondary indicator are sent back through measurer.sendBodyData in that order.
        ScaleMeasuredBean generate = scaleMeasuredBean.generate();
        if (measurer != null) {
            calculator = CalculatorProvider.getInstance().getCalculator();
            if (calculator == null) {
                calculator = new DefaultBodyCalculator();
            }
            if (generate == null) {
                return;
            }
            BleScaleData scaleData = generate.getData();
            measurer.sendBodyData(scaleData.getBodyfat(), calculator.calcPrimaryIndicator(scaleData), scaleData.getBmi(), calculator.calcSecondaryIndicator(scaleData));
        }
    }

    @Override
    public void broadcastStoreData(List<ScaleMeasuredBean> storeDataList) {
        // A null or empty batch is ignored, so receivers never get an empty store broadcast.
        if (storeDataList == null || storeDataList.isEmpty()) {
            return;
        }
        BleLogger.info("ScaleBleService", "BROADCAST_GET_STORE_DATA--onGetStoreData:" + storeDataList.size());
        final Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        // The cast needs callers to pass an ArrayList of Parcelable beans.
        broadcast.putParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS", (ArrayList<? extends Parcelable>) storeDataList);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void broadcastConnectionState(int newState) {
        BleLogger.info("ScaleBleService", "onMeasureStateChange--newState:" + newState);
        // state changes are only forwarded while connected
        if (!connecting) {
            return;
        }
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", newState);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void logBatteryState() {
        // Logs the result of readBattery, or false when no manager exists yet.
        BleLogger.info("ScaleBleService", "readBattery:" + (bleManager != null ? bleManager.readBattery() : false));
    }

    @Override
    public void broadcastBatteryData(int battery) {
        // Unlike the other broadcasts, the battery broadcast carries no device address.
        Intent broadcast = new Intent("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        broadcast.putExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", battery);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

}
