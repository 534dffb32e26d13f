/*
 * Callbacks BodyFatPresenter uses for evaluation, deletion and refresh results, with each success
 * paired with an error method that receives the ApiException. onLoadingChanged is reached through
 * LoadListener.
 */
package com.rendalor.cn.module.health.curve;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.model.bean.HealthDataEvaluateBean;
import com.evvavo.http.exception.ApiException;

public interface BodyFatView extends LoadListener{
    void showHealthCenter(HealthCenterBean data);

    void showEvaluate(HealthDataEvaluateBean data);

    void onRecordDeleted(String data);

    /**
     * Receives only evaluateBodyFat failures with error code 6.
     */
    void showEvaluateError(ApiException exception);

    void showDeleteError(ApiException exception);

    void showRefreshError(ApiException exception);
}
