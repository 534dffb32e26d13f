package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.CityWideStudioBean;

/**
 * Told when a studio row of the city-wide studio list is tapped; its page opens the studio.
 */
public interface CityWideStudioListCallback {
    void onStudioClick(CityWideStudioBean studioBean);
}
