/*
 * Callbacks for changes to a QNBleDevice: connection, disconnection, status codes, and when a
 * device is found, saved or updated.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;

/**
 * 设备变更监听器
 */
public interface DeviceListener {

    void onDeviceDisconnected(QNBleDevice device);

    void onDeviceConnected(QNBleDevice device);

    void onDeviceStatus(QNBleDevice device, int status);

    void onDeviceSaved(QNBleDevice device);

    void onDeviceUpdated(QNBleDevice device);

    void onDeviceFound(QNBleDevice device);
}
