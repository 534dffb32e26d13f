/*
 * Callbacks for a city picker's refresh, its load result and a clicked city with a type.
 */
package com.rendalor.cn.components.location;

import com.rendalor.cn.model.bean.location.CityBean;

public interface CityPickerListener {
    void onRefresh();
    void  onLoadFailed();
    void onLoadSuccess();
    void onCityClick(int type, CityBean cityDb);
}
