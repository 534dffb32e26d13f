/*
 * Callbacks HealthDataPresenter uses to deliver upload outcomes, the health-center summary and the
 * BMI recommendation. Both upload methods get back the showLoading flag the caller passed.
 */
package com.rendalor.cn.module.health.curve;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.model.bean.HealthRecommendBean;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.evvavo.http.exception.ApiException;

import java.util.List;

public interface HealthDataView extends LoadListener {
    void showHealthCenter(HealthCenterBean healthCenterBean);

    void showRecommend(HealthRecommendBean data);

    void showUploadFailure(ApiException exception, boolean showLoading);

    /**
     * records is the same list that was passed to uploadHealthData.
     */
    void onUploadSuccess(List<UploadHealthDataBean> records, String msg, boolean showLoading);

    void showHealthCenterError(ApiException exception);
}
