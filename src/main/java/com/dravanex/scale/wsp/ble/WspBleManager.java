/*
 * Sends WSP scale commands over GATT one at a time. send either dispatches a command at once or,
 * while another is in flight, parks it in commandQueue. pendingData acts as the in-flight flag:
 * sendData sets it, maps the command's UUID string to one of the handles filled by WspBleCallback,
 * and then writes, reads or subscribes. When WspBleCallback reports a finished read, write or
 * descriptor write, sendNext pulls the next command or clears the flag; a send that fails to start
 * skips ahead at once. The userIndex carried by commands is kept so incoming values can be tagged
 * with it.
 */
package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.qnble.utils.BleLogger;
import com.dravanex.scale.model.WspCmd;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * WSP 体脂秤蓝牙管理，指令按顺序逐条发送
 */

public class WspBleManager extends BleManager<WspBleManager.CharacteristicCallback> implements WspCommandSender {

    // 蓝牙callback
    private BleManager<CharacteristicCallback>.BleManagerGattCallback callback;

    /**
     * Log tag shared by this manager and WspBleCallback.
     */
    String tag = WspBleManager.class.getSimpleName();
    // 时间特征
    BluetoothGattCharacteristic timeCharacteristic;
    // 设置用户服务操作特征
    BluetoothGattCharacteristic userControlChar;
    // 用户资料特征
    BluetoothGattCharacteristic userProfileChar;
    // 设置年龄特征
    BluetoothGattCharacteristic userAgeChar;
    // 设置身高特征
    BluetoothGattCharacteristic userHeightChar;
    // 设置性别特征
    BluetoothGattCharacteristic userSexChar;
    // 设置单位特征
    BluetoothGattCharacteristic userUnitChar;
    // 测量数据特征
    BluetoothGattCharacteristic weightMeasureChar, weightFeatureChar;
    // 体脂秤测量数据
    BluetoothGattCharacteristic bodyMeasureChar, bodyFeatureChar;
    // 厂商通知特征
    BluetoothGattCharacteristic vendorNotifyChar;
    // 厂商写入特征
    BluetoothGattCharacteristic vendorWriteChar;
    // 体脂服务写入、通知特征
    BluetoothGattCharacteristic bodyWriteChar, bodyNotifyChar;

    // 时间服务
    BluetoothGattService timeService;
    // 用户信息服务
    BluetoothGattService userService;
    // 体重测量服务
    BluetoothGattService weightService;
    // 体脂测量服务
    BluetoothGattService bodyService;

    // 用户索引
    int userIndex;
    // 待发送队列
    private ConcurrentLinkedQueue<WspCmd> commandQueue = new ConcurrentLinkedQueue<>();

    // 待发送数据
    private byte[] pendingData;

    /**
     * 读特征
     *
     */
    public interface CharacteristicCallback extends BleManagerCallbacks {

        /**
         * 特征返回
         *
         * @param characteristic 特征
         * @param userIndex      用户索引
         */
        void onCharacteristicValue(BluetoothGattCharacteristic characteristic, int userIndex);

        /**
         * 发送结束
         */
        void onSendComplete();
    }

    /**
     * The GATT callback is created once per manager and returned by getGattCallback, so the
     * characteristic handles live on this manager across connections.
     */
    public WspBleManager(Context context) {
        super(context);
        callback = new WspBleCallback(this);
    }

    @Override
    protected BleManager<CharacteristicCallback>.BleManagerGattCallback getGattCallback() {
        return callback;
    }

    /**
     * 发送指令
     *
     * @param cmd 指令
     */
    @Override
    public void send(WspCmd cmd) {
        // A null pendingData means nothing is in flight, so the command goes out now; otherwise it
        // waits for sendNext. For example, with three sends in a row, the first starts, and the
        // second and third go out in turn as each earlier operation completes.
        if (pendingData == null) {
            sendData(cmd.getUuid(), cmd.getData(), cmd.getUserIndex());
        } else {
            commandQueue.offer(cmd);
        }
    }

    /**
     * 订阅体重和体脂测量特征
     */
    public void readCharacteristics() {
        // Enables indications directly through the base manager instead of through send, so these
        // requests neither set pendingData nor wait in commandQueue; a null handle is skipped.
        if (weightMeasureChar != null) {
            enableIndications(weightMeasureChar);
        }

        if (bodyMeasureChar != null) {
            enableIndications(bodyMeasureChar);
        }
    }

    /**
     * 发送数据
     *
     * @param data 数据
     */
    private void sendData(String uuid, byte[] data, int userIndex) {
        // A null payload (reads, notification setup) still marks an operation in flight, so later
        // sends wait in the queue until it completes.
        pendingData = data != null ? data : new byte[0];
        // Stays false when the UUID matches no case or the matching handle is null, and the code
        // then treats the send as a failed start.
        boolean sendResult = false;
        switch (uuid) {
            // Cases compare the command's UUID as a full lowercase string, so a UUID written in
            // another case or format falls to default and is skipped.
            case "00002a2b-0000-1000-8000-00805f9b34fb":
                if (timeCharacteristic != null) {
                    timeCharacteristic.setValue(data);
                    sendResult = writeCharacteristic(timeCharacteristic);
                }
                break;

            case "00002aff-0000-1000-8000-00805f9b34fb":
                if (userUnitChar != null) {
                    userUnitChar.setValue(data);
                    sendResult = writeCharacteristic(userUnitChar);
                }
                break;

            case "00002a9f-0000-1000-8000-00805f9b34fb":
                if (userControlChar != null) {
                    userControlChar.setValue(data);
                    sendResult = writeCharacteristic(userControlChar);
                }
                break;

            case "00002a8c-0000-1000-8000-00805f9b34fb":
                if (userProfileChar != null) {
                    userProfileChar.setValue(data);
                    sendResult = writeCharacteristic(userProfileChar);
                }
                break;

            case "00002a8e-0000-1000-8000-00805f9b34fb":
                if (userAgeChar != null) {
                    userAgeChar.setValue(data);
                    sendResult = writeCharacteristic(userAgeChar);
                }
                break;

            case "00002a85-0000-1000-8000-00805f9b34fb":
                if (userHeightChar != null) {
                    userHeightChar.setValue(data);
                    sendResult = writeCharacteristic(userHeightChar);
                }
                break;

            case "00002a80-0000-1000-8000-00805f9b34fb":
                if (userSexChar != null) {
                    userSexChar.setValue(data);
                    sendResult = writeCharacteristic(userSexChar);
                }
                break;

            // Reads instead of writing, so data is ignored; the result arrives through
            // onCharacteristicRead, which advances the queue.
            case "00002a9e-0000-1000-8000-00805f9b34fb":
                if (weightFeatureChar != null) {
                    sendResult = readCharacteristic(weightFeatureChar);
                }
                break;

            case "00002a9d-0000-1000-8000-00805f9b34fb":
                // Calls onSendComplete on the listener right after the notification subscription
                // starts, before its descriptor write completes; no other case here signals
                // completion.
                sendResult = enableNotifications(weightMeasureChar);
                callbacks.onSendComplete();
                break;

            case "0000fff2-0000-1000-8000-00805f9b34fb":
                if (vendorWriteChar != null) {
                    vendorWriteChar.setValue(data);
                    sendResult = writeCharacteristic(vendorWriteChar);
                }
                break;

            case "0000ffe2-0000-1000-8000-00805f9b34fb":
                if (bodyWriteChar != null) {
                    bodyWriteChar.setValue(data);
                    sendResult = writeCharacteristic(bodyWriteChar);
                }
                break;

            case "00002a9b-0000-1000-8000-00805f9b34fb":
                if (bodyFeatureChar != null) {
                    sendResult = readCharacteristic(bodyFeatureChar);
                }
                break;

            // Subscribes to notifications on bodyMeasureChar; this send finishes when the
            // descriptor write is reported back.
            case "00002a9c-0000-1000-8000-00805f9b34fb":
                if (bodyMeasureChar != null) {
                    sendResult = enableNotifications(bodyMeasureChar);
                }
                break;
            default:
                break;
        }
        BleLogger.log(tag, "sendResult=" + sendResult);
        // A failed or skipped send clears the in-flight mark and moves on to the next queued
        // command, since no GATT callback will follow for it.
        if (!sendResult) {
            pendingData = null;
        }
        // A value of -1 keeps the current index: a command with 2 sets userIndex to 2, and a later
        // command with -1 leaves it at 2 for incoming values. This runs before sendNext, so it
        // cannot overwrite the index set by the command that follows.
        if (-1 != userIndex) {
            this.userIndex = userIndex;
        }
        if (!sendResult) {
            // Recurses through sendNext, so a run of commands that fail to start is skipped one
            // after another until one starts or the queue empties.
            sendNext();
        }
    }

    /**
     * 发送下一条
     */
    final void sendNext() {
        // Called by WspBleCallback after an operation completes and by sendData after one fails to
        // start; an empty queue clears pendingData, so the next send goes out directly.
        if (!commandQueue.isEmpty()) {
            WspCmd cmd = commandQueue.poll();
            sendData(cmd.getUuid(), cmd.getData(), cmd.getUserIndex());
        } else {
            pendingData = null;
        }
    }
}
