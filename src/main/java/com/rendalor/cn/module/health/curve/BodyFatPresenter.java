/*
 * Drives a BodyFatView through three requests: evaluating one measurement, deleting the records of
 * a date, and refreshing the health-center summary. Each builds its params, executes with the
 * holder's lifecycle transformer, and routes the result or ApiException to a matching view method
 * after a null check on getValue(). Evaluation and refresh switch loading on when subscribed;
 * deletion does not, though all three failure paths call onLoadingChanged(false).
 */
package com.rendalor.cn.module.health.curve;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.model.bean.HealthDataEvaluateBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class BodyFatPresenter extends LifecycleHolder<BodyFatView> {
    public BodyFatPresenter(BodyFatView listener, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(listener, lifecycleTransformer, observable);
    }

    /**
     * measure_time is sent as the timestamp's decimal string and body_info_id as an int.
     */
    public void evaluateBodyFat(long timestamp, int bodyFatId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("measure_time", "" + timestamp);
        httpParams.put("body_info_id", bodyFatId);

        YogaHttpCommonRequest.getBodyFatDateEvaluate(lifecycleTransformer, httpParams, new HttpCallBack<HealthDataEvaluateBean>() {
            @Override
            public void onSuccess(HealthDataEvaluateBean data) {
                handleEvaluate(data);
            }

            private void handleEvaluate(HealthDataEvaluateBean data) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                getValue().showEvaluate(data);
            }

            @Override
            public void onFail(ApiException exception) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                // Error code 6 goes to showEvaluateError and any other code goes to onError2, so
                // the view can handle that code separately.
                if (exception.getError_code() == 6) {
                    getValue().showEvaluateError(exception);
                } else {
                    getValue().onError2(exception);
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(true);
            }
        });
    }

    /**
     * Sends the given value as measure_time with body_info_id fixed to "0". The server's response
     * string is passed to onRecordDeleted unchanged.
     */
    public void deleteRecordByDate(long mList) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("measure_time", "" + mList);
        httpParams.put("body_info_id", "0");

        YogaHttp.delete("user/body_fat/record/date").baseUrl(ApiUrls.getApiUrl()).params(httpParams).execute(lifecycleTransformer, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleDeleted((String) data);
            }

            private void handleDeleted(String data) {
                if (getValue() == null) return;
                getValue().onRecordDeleted(data);
            }

            @Override
            public void onFail(ApiException exception) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                getValue().showDeleteError(exception);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
            }
        });
    }

    /**
     * Fetches the same record as HealthDataPresenter.loadHealthCenter through getBodyFatRecord. On
     * success only showHealthCenter is called; on failure loading is cleared and showRefreshError
     * is called.
     */
    public void refreshHealthCenter() {
        YogaHttpCommonRequest.getBodyFatRecord(lifecycleTransformer, new HttpCallBack<HealthCenterBean>() {
            @Override
            public void onSuccess(HealthCenterBean data) {
                handleHealthCenter(data);
            }

            private void handleHealthCenter(HealthCenterBean healthCenterBean) {
                if (getValue() == null) return;
                getValue().showHealthCenter(healthCenterBean);
            }

            @Override
            public void onFail(ApiException exception) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                getValue().showRefreshError(exception);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(true);
            }
        });
    }
}
