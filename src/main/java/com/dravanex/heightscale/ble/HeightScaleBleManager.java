/*
 * Finds one GATT service with a notify and a write characteristic, turns on notifications during
 * setup, and passes every indicated, notified or written characteristic to the
 * CharacteristicCallback. Outgoing packets go one at a time. sendData starts a write at once when
 * none is in flight and otherwise queues the packet. Each write completion calls writeNext, which
 * either sends the next queued packet or clears pendingData. Disconnecting clears both
 * characteristics and pendingData, so writeData does nothing until discovery sets them again.
 */
package com.dravanex.heightscale.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.heightscale.uuid.HeightScaleUuids;
import com.dravanex.qnble.blemanage.profile.BleManager;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HeightScaleBleManager extends BleManager<HeightScaleBleManager.CharacteristicCallback> {
    /**
     * Set during service discovery and cleared on disconnect; while it is null, writeData skips
     * the write.
     */
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic readCharacteristic;
    /**
     * Holds packets that arrived while pendingData was set; writeNext sends them in FIFO order,
     * one per completed write.
     */
    private ConcurrentLinkedQueue<byte[]> writeQueue = new ConcurrentLinkedQueue<byte[]>();
    /**
     * Non-null while a write is in flight; sendData checks it to decide between writing now and
     * queuing.
     */
    private byte[] pendingData;

    HeightScaleBleManager(Context context) {
        super(context);
    }

    /**
     * Profile hooks handed to the base class through getGattCallback.
     */
    private final BleManager<CharacteristicCallback>.BleManagerGattCallback profileHandler = new BleManagerGattCallback() {
        @Override
        protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {

            final HeightScaleBleManager manager = HeightScaleBleManager.this;
            BluetoothGattService mService = gatt.getService(HeightScaleUuids.serviceUuid);
            if (mService != null) {
                manager.readCharacteristic = manager.getCharacteristic(gatt, HeightScaleUuids.serviceUuid, HeightScaleUuids.notifyCharacteristicUuid);
                manager.writeCharacteristic = manager.getCharacteristic(gatt, HeightScaleUuids.serviceUuid, HeightScaleUuids.writeCharacteristicUuid);
            }
            // Support is reported only when both lookups succeeded; a missing service leaves both
            // fields unchanged, so they must already be null from a disconnect for this to fail.
            if (manager.readCharacteristic == null || manager.writeCharacteristic == null) {
                return false;
            }
            return true;
        }

        @Override
        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            callbacks.onCharacteristicReceived(characteristic);
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            callbacks.onCharacteristicReceived(characteristic);
        }

        @Override
        protected void onCharacteristicWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Written values are reported like incoming ones, and then the queue advances.
            callbacks.onCharacteristicReceived(characteristic);
            writeNext();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The status is ignored, so a failed write still releases the next queued packet.
            writeNext();
        }

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            final Queue<Request> requests = new LinkedList<>();
            // The only setup request subscribes to readCharacteristic, which is how incoming
            // packets reach onCharacteristicNotified.
            requests.add(Request.enableNotifications(readCharacteristic));
            return requests;
        }

        @Override
        protected void onDeviceDisconnected() {
            HeightScaleBleManager.this.readCharacteristic = null;
            HeightScaleBleManager.this.writeCharacteristic = null;
            // Clearing pendingData lets the next sendData write directly instead of queuing;
            // packets already in writeQueue stay there.
            HeightScaleBleManager.this.pendingData = null;
        }
    };

    /**
     * Example: with pendingData null, packet A is written at once; packets B and C sent before A
     * completes wait in writeQueue and go out one per completion.
     */
    public void sendData(byte[] data) {
        if (pendingData == null) {
            writeData(data);
        } else {
            writeQueue.offer(data);
        }
    }

    private void writeData(byte[] value) {
        if (writeCharacteristic != null) {
            // pendingData is set before the write starts, so sendData calls made meanwhile queue
            // instead of overlapping.
            pendingData = value;
            writeCharacteristic.setValue(value);
            // A write that does not start gets no callback, so the queue moves on here.
            if (!writeCharacteristic(writeCharacteristic)) {
                writeNext();
            }
        }
    }

    /**
     * Either starts the next queued packet, which sets pendingData again, or marks the link idle
     * by clearing pendingData.
     */
    final void writeNext() {
        if (!writeQueue.isEmpty()) {
            writeData(writeQueue.poll());
        } else {
            pendingData = null;
        }
    }

    @Override
    protected BleManager<CharacteristicCallback>.BleManagerGattCallback getGattCallback() {
        return profileHandler;
    }

    /**
     * Receives each characteristic the profile handler reports, from indications, notifications
     * and completed writes.
     */
    public interface CharacteristicCallback extends com.dravanex.qnble.blemanage.profile.BleManagerCallbacks {

        void onCharacteristicReceived(BluetoothGattCharacteristic characteristic);
    }

}
