/*
 * Receives the outcome of one location lookup: a located model, no usable location, or missing
 * location permission.
 */
package com.rendalor.h2.permission;

import com.rendalor.cn.model.bean.location.LocationModel;

public interface LocationCallback {
    /**
     * 定位信息已经拿到
     * @param locationModel 定位结果的封装对象
     */
    void onLocationReceived(LocationModel locationModel);

    /**
     * 无法获取定位信息
     */
    void onLocationUnavailable();

    /**
     * 未授予定位权限
     */
    void onPermissionDenied();
}
