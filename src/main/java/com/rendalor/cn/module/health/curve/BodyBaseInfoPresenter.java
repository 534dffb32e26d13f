/*
 * Sends a body base-info update as a POST to "user/body/base_info/update" with caller-supplied
 * params, bound to the holder's lifecycle transformer. On success it tells the view through
 * onBaseInfoUpdated. The subscribe and failure callbacks do nothing, so the view gets neither
 * loading nor error signals from this presenter.
 */
package com.rendalor.cn.module.health.curve;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class BodyBaseInfoPresenter extends LifecycleHolder<BaseInfoView> {

    public BodyBaseInfoPresenter(BaseInfoView listener, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(listener, lifecycleTransformer, observable);
    }

    public void updateBaseInfo(HttpParams httpParams) {
        YogaHttp.post("user/body/base_info/update").baseUrl(ApiUrls.getApiUrl()).params(httpParams).execute(lifecycleTransformer, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleUpdateSuccess((String) data);
            }

            // The response string is not used. The getValue() check makes this a no-op when no
            // view is held.
            private void handleUpdateSuccess(String data) {
                if (getValue() == null) return;
                getValue().onBaseInfoUpdated();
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
