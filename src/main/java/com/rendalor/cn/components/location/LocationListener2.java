/*
 * Callbacks for when locating starts, succeeds or fails, and for a selected city passed with an
 * int value.
 */
package com.rendalor.cn.components.location;

import com.rendalor.cn.model.bean.location.CityBean;

/**
 * 定位回调
 */

public interface LocationListener2 {
    /**
     * 定位开始
     */
    void onLocationStart();

    void onCitySelected(int point, CityBean selectCity);

    void onLocationSuccess();

    void onLocationFailed();
}
