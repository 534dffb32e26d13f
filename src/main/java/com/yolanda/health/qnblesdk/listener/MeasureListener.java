package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.ScaleStoreData;

import java.util.List;

/**
 * 连接蓝牙设备回调
 */
public interface MeasureListener {

    /**
     * 连接过程中的状态回调
     *
     * @param device 设备信息
     * @param status 状态码
     */
    void onStatusChanged(QNBleDevice device, int status);

    /**
     * 连接失败或者连接异常时回调
     *
     * @param device    设备信息
     * @param errorCode 错误码
     */
    void onMeasureError(QNBleDevice device, int errorCode);

    /**
     * 测量时实时体重回调
     *
     * @param device 设备信息
     * @param weight 实时体重
     */
    void onWeightChanged(QNBleDevice device, double weight);

    /**
     * 测量过程进度
     *
     * @param device   设备信息
     * @param progress 当前进度
     */
    void onMeasureProgress(QNBleDevice device, int progress);

    /**
     * 测量结束
     *
     * @param device 设备信息
     * @param data   测量结果数据
     */
    void onMeasureCompleted(QNBleDevice device, QNScaleData data);

    /**
     * 测量结束后，返回具体每一个数据item
     *
     * @param device    QNBleDevice
     * @param storeData 保存的数据
     */
    void onBodyItemsReady(QNBleDevice device, List<ScaleStoreData> storeData);
}
