package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.CityWideActBean;

/**
 * Told when a city-wide offline activity row is tapped; its page opens the activity's details.
 */
public interface CityWideActListener {
    void openActDetail(CityWideActBean actBean);
}
