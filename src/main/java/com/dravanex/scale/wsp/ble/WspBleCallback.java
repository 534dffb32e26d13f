/*
 * Handles GATT events for a WspBleManager. On connection it looks up the scale's services and
 * characteristics into the manager's fields, reports whether all the needed ones exist, and queues
 * the first notification and indication subscriptions. Values from reads, notifications and
 * indications go to the manager's callbacks, tagged with the manager's current userIndex.
 * Completed reads, writes and descriptor writes call sendNext, so the manager's one-at-a-time
 * command queue moves on. On disconnect the cached characteristic handles are cleared.
 */
package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.util.BleByteUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

class WspBleCallback extends BleManager<WspBleManager.CharacteristicCallback>.BleManagerGattCallback {

    /**
     * The manager whose characteristic fields this callback fills and clears, and whose command
     * queue it advances.
     */
    final WspBleManager manager;

    WspBleCallback(WspBleManager manager) {
        // BleManagerGattCallback is an inner class of BleManager, so this qualified super call
        // binds the callback to the given manager as its enclosing instance; it must be the first
        // statement in the constructor.
        manager.super();
        this.manager = manager;
    }

    @Override
    protected void onDeviceDisconnected() {
        // Drops the handles looked up on the last connection, so sendData's null checks skip them
        // instead of using a stale GATT; isRequiredServiceSupported fills them again on the next
        // connection.
        manager.timeCharacteristic = null;
        manager.userControlChar = null;
        manager.userProfileChar = null;
        manager.userAgeChar = null;
        manager.userHeightChar = null;
        manager.userSexChar = null;
        manager.weightMeasureChar = null;
        manager.weightFeatureChar = null;
        manager.bodyMeasureChar = null;
        manager.bodyFeatureChar = null;
        manager.vendorWriteChar = null;
        manager.vendorNotifyChar = null;
        manager.bodyNotifyChar = null;
        manager.bodyWriteChar = null;
    }

    @Override
    protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {

        // Each service is looked up once, and its characteristics are fetched only when the
        // service exists; otherwise those fields keep whatever they held before.
        manager.timeService = gatt.getService(UUID.fromString("00001805-0000-1000-8000-00805f9b34fb"));
        if (manager.timeService != null) {
            manager.timeCharacteristic = manager.timeService.getCharacteristic(UUID.fromString("00002a2b-0000-1000-8000-00805f9b34fb"));
            // The vendor notify and write characteristics are taken from the time service rather
            // than from a service of their own.
            manager.vendorNotifyChar = manager.timeService.getCharacteristic(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"));
            manager.vendorWriteChar = manager.timeService.getCharacteristic(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"));
        }

        manager.userService = gatt.getService(UUID.fromString("0000181c-0000-1000-8000-00805f9b34fb"));
        if (manager.userService != null) {
            manager.userControlChar = manager.userService.getCharacteristic(UUID.fromString("00002a9f-0000-1000-8000-00805f9b34fb"));
            manager.userProfileChar = manager.userService.getCharacteristic(UUID.fromString("00002a8c-0000-1000-8000-00805f9b34fb"));
            manager.userAgeChar = manager.userService.getCharacteristic(UUID.fromString("00002a8e-0000-1000-8000-00805f9b34fb"));
            manager.userHeightChar = manager.userService.getCharacteristic(UUID.fromString("00002a85-0000-1000-8000-00805f9b34fb"));
            manager.userSexChar = manager.userService.getCharacteristic(UUID.fromString("00002a80-0000-1000-8000-00805f9b34fb"));
            manager.userUnitChar = manager.userService.getCharacteristic(UUID.fromString("00002aff-0000-1000-8000-00805f9b34fb"));
        }

        manager.weightService = gatt.getService(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"));
        if (manager.weightService != null) {
            manager.weightMeasureChar = manager.weightService.getCharacteristic(UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb"));
            manager.weightFeatureChar = manager.weightService.getCharacteristic(UUID.fromString("00002a9e-0000-1000-8000-00805f9b34fb"));
        }

        manager.bodyService = gatt.getService(UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb"));
        if (manager.bodyService != null) {
            manager.bodyMeasureChar = manager.bodyService.getCharacteristic(UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb"));
            manager.bodyFeatureChar = manager.bodyService.getCharacteristic(UUID.fromString("00002a9b-0000-1000-8000-00805f9b34fb"));
            manager.bodyNotifyChar = manager.bodyService.getCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
            manager.bodyWriteChar = manager.bodyService.getCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"));
        }

        // Requires fourteen handles; userUnitChar is looked up but not required. If any one of the
        // fourteen is missing, the device is reported as unsupported even when all the others are
        // present.
        return manager.timeCharacteristic != null && manager.userControlChar != null && manager.userProfileChar != null
                && manager.userAgeChar != null && manager.userHeightChar != null
                && manager.userSexChar != null && manager.weightMeasureChar != null && manager.weightFeatureChar != null
                && manager.bodyMeasureChar != null && manager.bodyFeatureChar != null
                && manager.vendorWriteChar != null && manager.vendorNotifyChar != null && manager.bodyNotifyChar != null
                && manager.bodyWriteChar != null;

    }

    @Override
    protected Queue<BleManager.Request> initGatt(BluetoothGatt gatt) {
        // Subscriptions are queued in this order: time, vendor notify, user control (indications),
        // body notify. The weight and body measurement characteristics are not subscribed here;
        // that happens through readCharacteristics or a send.
        Queue<BleManager.Request> queue = new LinkedList<>();
        if (manager.timeCharacteristic != null) {
            queue.add(BleManager.Request.enableNotifications(manager.timeCharacteristic));
        }
        if (manager.vendorNotifyChar != null) {
            queue.add(BleManager.Request.enableNotifications(manager.vendorNotifyChar));
        }
        if (manager.userControlChar != null) {
            queue.add(BleManager.Request.enableIndications(manager.userControlChar));
        }
        if (manager.bodyNotifyChar != null) {
            queue.add(BleManager.Request.enableNotifications(manager.bodyNotifyChar));
        }
        return queue;
    }

    @Override
    protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Delivers the read value first, then calls sendNext, because a read is a queued operation
        // and its completion frees the queue for the next command.
        manager.callbacks.onCharacteristicValue(characteristic, manager.userIndex);
        BleLogger.log(manager.tag, "onCharacteristicRead," + BleByteUtils.bytesToHexString(characteristic.getValue()));
        manager.sendNext();
    }

    @Override
    protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications are unsolicited, so they only forward the value and do not advance the
        // command queue.
        manager.callbacks.onCharacteristicValue(characteristic, manager.userIndex);
    }

    @Override
    protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Like notifications, indications are tagged with the userIndex from the last send that
        // carried one, and they leave the queue alone.
        manager.callbacks.onCharacteristicValue(characteristic, manager.userIndex);
    }

    @Override
    public void onCharacteristicWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // A finished write ends the in-flight command: sendNext sends the next queued command, or
        // clears pendingData when the queue is empty.
        manager.sendNext();
    }

    @Override
    protected void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        // Descriptor writes, such as those that enable notifications or indications, also complete
        // an operation and advance the queue the same way.
        manager.sendNext();
    }
}
