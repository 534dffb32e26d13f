package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.CityWideActBean;
import com.rendalor.cn.model.bean.CityWideActResultBean;
import com.rendalor.cn.model.bean.CityWideStudioResultBean;
import com.evvavo.http.exception.ApiException;

/**
 * The studio list page, as its presenter reports to it (studios, or activities); cursor is where
 * the next page starts.
 */
public interface CityWideStudioListView {

    void onStudioListLoaded(CityWideStudioResultBean result, String cursor);

    void onStudioListFailed(ApiException e);

    void handleApiError(ApiException e);

    void onActListLoaded(CityWideActResultBean result, String cursor);

    void onActListFailed(ApiException e);

    void onActClick(CityWideActBean act);

    void showLoadingState(boolean isShow);

    void showProgressState(boolean isShow);
}
