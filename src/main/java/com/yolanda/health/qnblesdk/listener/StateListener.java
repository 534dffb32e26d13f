/*
 * Receives the new QNBLEState each time the Bluetooth state changes.
 */
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.constant.QNBLEState;

public interface StateListener {

    /**
     * 蓝牙状态改变
     *
     * @param state 蓝牙状态
     */
    void onStateChanged(QNBLEState state);
}
