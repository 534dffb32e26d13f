package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.qnble.utils.BleUtils;

/**
 * The connection to one scale, kept by a connection service. It connects, tells the app's receivers
 * how the connection goes, and gives the subclass its moments: onStart when a connection begins,
 * onConnected once the device is ready, onResume when the same scale is asked for again while
 * connected, onStop when the connection is gone, onDestroy to let everything go.
 */
public abstract class BleProfileServiceManager implements BleManagerCallbacks {

    protected Context context;
    protected boolean connected;
    protected String deviceAddress;
    private BleManager bleManager;

    protected BleProfileServiceManager() {
    }

    protected BleProfileServiceManager(Context context) {
        this.context = context;
    }

    protected abstract BleManager createBleManager();

    @SuppressWarnings("unchecked")
    public void connect(String mac) {
        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(context);
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            onError("no bluetooth or a wrong address: " + mac, -1);
            return;
        }
        if (connected && mac.equals(deviceAddress)) {
            onResume();
            return;
        }
        if (bleManager != null) {
            bleManager.close();
        }
        deviceAddress = mac;
        bleManager = createBleManager();
        bleManager.setCallbacks(this);
        onStart();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        bleManager.connect(device);
    }

    protected void onStart() {
    }

    protected void onConnected() {
    }

    protected void onResume() {
    }

    protected void onStop() {
    }

    /**
     * Lets the connection go; a subclass that overrides this calls it last.
     */
    protected void onDestroy() {
        if (bleManager != null) {
            bleManager.close();
        }
        connected = false;
    }

    protected void onConnectionState(int state) {
        ConnectionStateNotifier.notifyState(context, state);
    }

    @Override
    public void onDeviceConnecting() {
        onConnectionState(2);
    }

    @Override
    public void onDeviceConnected() {
        connected = true;
        onConnectionState(1);
    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        intent.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", true);
        intent.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", optionalServicesFound);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onServicesNotDiscovered() {
        onError("the device lacks the scale's services", -2);
    }

    @Override
    public void onDeviceReady() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.dravanex.ble.DEVICE_READY"));
        onConnected();
    }

    @Override
    public void onDeviceDisconnected() {
        connected = false;
        onConnectionState(0);
        onStop();
    }

    @Override
    public void onDeviceConnectFailed() {
        onConnectionState(-1);
    }

    @Override
    public void onBond() {
        BleLogger.logDebug("BleProfileServiceManager", "bonding " + deviceAddress);
    }

    @Override
    public void onBonded() {
        BleLogger.logDebug("BleProfileServiceManager", "bonded " + deviceAddress);
    }

    @Override
    public void onError(String message, int errorCode) {
        Intent intent = new Intent("com.dravanex.ble.BROADCAST_ERROR");
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (bleManager != null) {
            bleManager.disconnect();
        }
    }
}
