package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.CityWideActResultBean;
import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.rendalor.cn.model.bean.CityWideStudioResultBean;
import com.evvavo.http.exception.ApiException;

/**
 * What the city-wide list presenter reports to its list page: pages of activities or of studios
 * (cursor is where the next page starts), their failures and the refresh state, and a studio tap.
 */
public interface CityWideStudioListener {

    void onActsLoaded(CityWideActResultBean actResult, String cursor);

    void onActsError(ApiException e);

    void onStudioClick(CityWideStudioBean studioBean);

    void onStudioListLoaded(CityWideStudioResultBean studioList, String cursor);

    void onStudioError(ApiException e);

    void setStudioRefreshing(boolean refreshing);

    void onStudioLoadFailed(ApiException e);

    void setStudioLoadmore(boolean loadmore);
}
