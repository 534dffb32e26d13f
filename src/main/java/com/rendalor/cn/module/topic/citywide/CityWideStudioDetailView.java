package com.rendalor.cn.module.topic.citywide;

import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.evvavo.http.exception.ApiException;

/**
 * The studio detail page, as its presenter reports to it.
 */
public interface CityWideStudioDetailView {

    void onStudioDetailLoaded(CityWideStudioBean bean);

    void onStudioDetailFailed(ApiException e);

    void showLoadingState(boolean isShow);

    void showProgressState(boolean isShow);

    void handleApiError(ApiException e);
}
