package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;

/**
 * 扫描设备后的回调，包括体脂称，身高一体机和开启扫描，结束扫描及扫描错误
 */
public interface DeviceCallback {


    /**
     * 在监听到广播数据时调用。仅用于广播连接
     *
     * @param device 广播设备信息
     */
    void onBroadcastDevice(QNBleBroadcastDevice device);


    /**
     * 在监听到普通数据时调用。 仅用于连接
     *
     * @param device 普通设备信息
     */
    void onDevice(QNBleDevice device);


    /**
     * 在监听到厨房秤数据时调用。
     *
     * @param device 厨房设备信息
     */
    void onKitchenDevice(QNBleKitchenDevice device);

    /**
     * onStart and onStop bracket a scan, and onError reports a scan failure by int code.
     */
    void onStart();

    void onError(int errorCode);

    void onStop();
}
