/*
 * Loads body-fat index data for a HistoryCurveView in two independent GET requests: the list of
 * indexes, and the curve values for a time range. Each request raises a loading state at subscribe
 * unless the caller opts out. It clears that state on both success and failure, then hands the
 * data or the ApiException to the view. The index request uses onLoadingChanged and the curve
 * request uses setLoading. Every callback returns early when getValue() is null.
 */
package com.rendalor.cn.module.health.curve;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.BodyFatIndexBean;
import com.rendalor.cn.model.bean.HistoryCurveBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

public class BodyFatIndexPresenter extends LifecycleHolder<HistoryCurveView> {

    public BodyFatIndexPresenter(HistoryCurveView listener, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(listener, lifecycleTransformer, observable);
    }

    /**
     * showLoading controls only switching loading on; with false, onLoadingChanged(false) is still
     * called when the response or failure arrives.
     */
    public void loadBodyFatIndex(boolean showLoading) {
        YogaHttp.get("user/body_fat/index").baseUrl(ApiUrls.getApiUrl()).execute(lifecycleTransformer, new HttpCallBack<List<BodyFatIndexBean>>() {
            @Override
            public void onSuccess(List<BodyFatIndexBean> data) {
                handleIndex(data);
            }

            private void handleIndex(List<BodyFatIndexBean> data) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                getValue().showBodyFatIndex(data);
            }

            @Override
            public void onFail(ApiException exception) {
                if (getValue() == null) return;
                getValue().onLoadingChanged(false);
                getValue().showIndexError(exception);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                if (showLoading) {
                    getValue().onLoadingChanged(true);
                }
            }
        });
    }

    /**
     * params must hold begin_time and end_time as decimal strings, because the success path parses
     * them with Long.parseLong and passes them to showHistoryCurve as the range. For example "100"
     * and "200" give begin 100 and end 200. A missing or non-numeric value throws
     * NumberFormatException there.
     */
    public void loadHistoryCurve(HttpParams params, boolean silent) {
        YogaHttp.get("user/body_fat/index/value").baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .execute(lifecycleTransformer, new HttpCallBack<HistoryCurveBean>() {
            @Override
            public void onSuccess(HistoryCurveBean data) {
                handleHistoryCurve(data);
            }

            private void handleHistoryCurve(HistoryCurveBean data) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().showHistoryCurve(data, Long.parseLong(params.get("begin_time")), Long.parseLong(params.get("end_time")));
            }

            @Override
            public void onFail(ApiException exception) {
                if (getValue() == null) return;
                getValue().setLoading(false);
                getValue().showCurveError(exception);
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                if (getValue() == null) return;
                // silent works as the inverse of showLoading above: true skips setLoading(true),
                // while setLoading(false) still follows the result.
                if (!silent) {
                    getValue().setLoading(true);
                }
            }
        });
    }
}
