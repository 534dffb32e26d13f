package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.CityWideStudioResultBean;
import com.evvavo.http.exception.ApiException;

/**
 * The studio list page, as its presenter reports to it; cursor is where the next page starts.
 */
public interface CityWideStudioListView {

    void onStudioListLoaded(CityWideStudioResultBean result, String cursor);

    void onStudioListFailed(ApiException e);

    void handleApiError(ApiException e);

    void showLoadingState(boolean isShow);

    void showProgressState(boolean isShow);
}
