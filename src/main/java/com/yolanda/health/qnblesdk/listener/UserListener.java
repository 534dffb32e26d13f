/*
 * Adds to MeasureListener a callback that hands over a device and a QNUser when user information
 * is required.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNUser;

/**
 * 连接设备，用户数据回调
 */

public interface UserListener extends MeasureListener {
    void onUserInfoRequired(QNBleDevice device, QNUser user);
}
