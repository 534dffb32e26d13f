package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dravanex.qnble.utils.BleLogger;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * Holds one GATT connection. A subclass names the services it needs and the notifications to turn
 * on (its BleManagerGattCallback); this class connects, discovers the services, runs those
 * requests one at a time, since GATT takes one operation at a time, and then reports the device
 * ready. Values that the device sends go to the subclass's callback hooks.
 */
public abstract class BleManager<E extends BleManagerCallbacks> {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    protected final Context context;
    public E callbacks;
    private BluetoothGatt gatt;
    private boolean connected;
    private Queue<Request> initQueue;

    public BleManager(Context context) {
        this.context = context;
    }

    public void setCallbacks(E callbacks) {
        this.callbacks = callbacks;
    }

    protected abstract BleManagerGattCallback getGattCallback();

    public void connect(BluetoothDevice device) {
        if (gatt != null) {
            gatt.close();
        }
        callbacks.onDeviceConnecting();
        gatt = device.connectGatt(context, false, getGattCallback());
    }

    /**
     * Returns false when there is no connection to drop.
     */
    public boolean disconnect() {
        if (gatt == null || !connected) {
            return false;
        }
        gatt.disconnect();
        return true;
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
    }

    protected BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return gatt != null && characteristic != null && gatt.writeCharacteristic(characteristic);
    }

    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return gatt != null && characteristic != null && gatt.readCharacteristic(characteristic);
    }

    protected boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        return enable(characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    protected boolean enableIndications(BluetoothGattCharacteristic characteristic) {
        return enable(characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    private boolean enable(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(value);
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * Asks for the battery level; it arrives as a read of the Battery Level characteristic.
     */
    public boolean readBattery() {
        return gatt != null && readCharacteristic(getCharacteristic(gatt, BATTERY_SERVICE, BATTERY_LEVEL));
    }

    private void nextRequest() {
        if (initQueue == null) {
            return;
        }
        while (!initQueue.isEmpty()) {
            Request request = initQueue.poll();
            boolean started = request.type == Request.NOTIFICATIONS ? enableNotifications(request.characteristic)
                    : enableIndications(request.characteristic);
            if (started) {
                return;
            }
            BleLogger.logDebug("BleManager", "request not started: " + request.characteristic);
        }
        initQueue = null;
        callbacks.onDeviceReady();
    }

    /**
     * One step of setting a device up.
     */
    public static final class Request {
        static final int NOTIFICATIONS = 1;
        static final int INDICATIONS = 2;

        final int type;
        final BluetoothGattCharacteristic characteristic;

        private Request(int type, BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
        }

        public static Request enableNotifications(BluetoothGattCharacteristic characteristic) {
            return new Request(NOTIFICATIONS, characteristic);
        }

        public static Request enableIndications(BluetoothGattCharacteristic characteristic) {
            return new Request(INDICATIONS, characteristic);
        }
    }

    /**
     * The device-specific part of a connection: which services it must have, what to turn on, and
     * what to do with the values it sends.
     */
    public abstract class BleManagerGattCallback extends BluetoothGattCallback {

        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        /**
         * The connection is gone: forget the characteristics.
         */
        protected abstract void onDeviceDisconnected();

        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        }

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                callbacks.onDeviceConnected();
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = connected;
                connected = false;
                initQueue = null;
                onDeviceDisconnected();
                if (!wasConnected && status != BluetoothGatt.GATT_SUCCESS) {
                    callbacks.onDeviceConnectFailed();
                }
                callbacks.onDeviceDisconnected();
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                callbacks.onError("connection state error", status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callbacks.onError("service discovery failed", status);
                return;
            }
            if (!isRequiredServiceSupported(gatt)) {
                callbacks.onServicesNotDiscovered();
                disconnect();
                return;
            }
            callbacks.onServicesDiscovered(false);
            Queue<Request> requests = initGatt(gatt);
            initQueue = requests == null ? new LinkedList<Request>() : requests;
            nextRequest();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicRead(gatt, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicWritten(gatt, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onDescriptorWrite(gatt, descriptor);
            }
            nextRequest();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            boolean indicated = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            if (indicated) {
                onCharacteristicIndicated(gatt, characteristic);
            } else {
                onCharacteristicNotified(gatt, characteristic);
            }
        }
    }
}
