package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.scale.constant.ScaleUuids;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * GATT manager of a connected body-fat scale. The scale's service is one of ScaleUuids' three; in
 * it the first characteristic that notifies carries the scale's frames and the first writable one
 * takes the phone's. Frames are written one at a time, the next when the last is done.
 */
public class ScaleBleManager extends BleManager<ScaleBleManager.ManagerCallback> {

    private static final UUID[] SERVICES = {ScaleUuids.SCALE_SERVICE_UUID, ScaleUuids.ALT_SCALE_SERVICE_UUID, ScaleUuids.OTHER_SCALE_SERVICE_UUID};

    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    private final ConcurrentLinkedQueue<BluetoothGattCharacteristic> writeQueue = new ConcurrentLinkedQueue<>();
    private boolean writing;

    /**
     * Gets every frame and read value of the scale.
     */
    public interface ManagerCallback extends BleManagerCallbacks {

        void handleCharacteristic(BluetoothGattCharacteristic characteristic);
    }

    public ScaleBleManager(Context context) {
        super(context);
    }

    private final BleManagerGattCallback gattCallback = new BleManagerGattCallback() {

        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
            for (UUID uuid : SERVICES) {
                BluetoothGattService service = gatt.getService(uuid);
                if (service == null) {
                    continue;
                }
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (notifyCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                        notifyCharacteristic = characteristic;
                    }
                    if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = characteristic;
                    }
                }
                if (notifyCharacteristic != null && writeCharacteristic != null) {
                    batteryCharacteristic = getCharacteristic(gatt, UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), ScaleUuids.STATUS_UUID);
                    return true;
                }
            }
            return false;
        }

        @Override
        protected Queue<Request> initGatt(BluetoothGatt gatt) {
            Queue<Request> requests = new LinkedList<>();
            requests.add(Request.enableNotifications(notifyCharacteristic));
            if (batteryCharacteristic != null) {
                requests.add(Request.enableNotifications(batteryCharacteristic));
            }
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            notifyCharacteristic = null;
            writeCharacteristic = null;
            batteryCharacteristic = null;
            writeQueue.clear();
            writing = false;
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            callbacks.handleCharacteristic(characteristic);
        }

        @Override
        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            callbacks.handleCharacteristic(characteristic);
        }

        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            callbacks.handleCharacteristic(characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            writing = false;
            writeNext();
        }
    };

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }

    /**
     * Writes a frame, waiting for the scale's acknowledgement.
     */
    public void writeData(byte[] data) {
        write(data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /**
     * Writes a frame that the scale does not acknowledge.
     */
    public void writeCommand(byte[] data) {
        write(data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    /**
     * Each frame is queued as its own copy of the write characteristic, carrying the frame's value
     * and write type until its turn comes.
     */
    private void write(byte[] data, int writeType) {
        if (writeCharacteristic == null) {
            return;
        }
        BluetoothGattCharacteristic frame = new BluetoothGattCharacteristic(writeCharacteristic.getUuid(),
                writeCharacteristic.getProperties(), writeCharacteristic.getPermissions());
        frame.setValue(data);
        frame.setWriteType(writeType);
        writeQueue.offer(frame);
        if (!writing) {
            writeNext();
        }
    }

    private void writeNext() {
        BluetoothGattCharacteristic frame = writeQueue.poll();
        if (frame == null || writeCharacteristic == null) {
            return;
        }
        writeCharacteristic.setWriteType(frame.getWriteType());
        writeCharacteristic.setValue(frame.getValue());
        writing = writeCharacteristic(writeCharacteristic);
        if (!writing) {
            writeNext();
        }
    }
}
