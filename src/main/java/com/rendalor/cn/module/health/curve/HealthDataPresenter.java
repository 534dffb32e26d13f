/*
 * Backs a HealthDataView with three requests: uploading measured body-fat records, loading the
 * health-center summary, and loading a BMI-based recommendation. Each executes with the holder's
 * lifecycle transformer and forwards results to the view after checking that getValue() is not
 * null. The upload echoes its inputs back so the view can update from the records it sent. The
 * recommendation request ignores failures.
 */
package com.rendalor.cn.module.health.curve;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.model.bean.HealthRecommendBean;
import com.rendalor.cn.model.bean.UploadHealthDataBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

public class HealthDataPresenter extends LifecycleHolder<HealthDataView> {

    public HealthDataPresenter(HealthDataView listener, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(listener, lifecycleTransformer, observable);
    }

    /**
     * records is serialized into one JSON string under "records", and isBind is sent as 1 or 0, so
     * true gives is_bind=1.
     */
    public void uploadHealthData(List<UploadHealthDataBean> records, boolean showLoading, long birthday, boolean isBind) {
        String smartUploadJson = GsonUtil.toJson(records);
        HttpParams httpParams = new HttpParams();
        httpParams.put("records", smartUploadJson);
        httpParams.put("birthday", birthday);
        httpParams.put("is_bind", isBind ? 1 : 0);

        YogaHttpCommonRequest.uploadBodyFatRecord(lifecycleTransformer, httpParams, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                notifyUploadSuccess((String) data);
            }

            private void notifyUploadSuccess(String msg) {
                if (getValue() == null) return;
                // The original records list, the server's message string and showLoading go back
                // unchanged. The presenter never raises loading for uploads and leaves showLoading
                // for the view to act on.
                getValue().onUploadSuccess(records, msg, showLoading);
            }

            @Override
            public void onFail(ApiException exception) {
                if (getValue() == null) return;
                getValue().showUploadFailure(exception, showLoading);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
            }
        });
    }


    /**
     * showLoading gates only onLoadingChanged(true); both success and failure clear the loading
     * state.
     */
    public void loadHealthCenter(boolean showLoading) {
        YogaHttpCommonRequest.getBodyFatRecord(lifecycleTransformer, new HttpCallBack<HealthCenterBean>() {
            @Override
            public void onSuccess(HealthCenterBean data) {
                handleHealthCenter(data);
            }

            private void handleHealthCenter(HealthCenterBean healthCenterBean) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                getValue().showHealthCenter(healthCenterBean);
            }

            @Override
            public void onFail(ApiException exception) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                getValue().showHealthCenterError(exception);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() != null) {
                    if (showLoading) {
                        getValue().onLoadingChanged(true);
                    }
                }
            }
        });
    }

    public void loadBmiRecommend() {
        // This request is built without a baseUrl(...) call, unlike the other requests here. Its
        // failure and subscribe callbacks are empty, so the view hears only successful
        // recommendations.
        YogaHttp.get("recommend/Selfabilityevaluate/bmiRecommend").execute(lifecycleTransformer, new HttpCallBack<HealthRecommendBean>() {
            @Override
            public void onSuccess(HealthRecommendBean data) {
                handleRecommend(data);
            }

            private void handleRecommend(HealthRecommendBean data) {
                if (getValue() == null) return;
                getValue().showRecommend(data);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }

            @Override
            public void onFail(ApiException exception) {

            }
        });
    }
}
