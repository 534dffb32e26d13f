/*
 * Requests one combined-sale detail by id and reports the loading state, the result or the error
 * to the view held by LifecycleHolder. The request is bound to the lifecycle transformer passed in
 * at construction, and every callback first checks that the view is still present.
 */
package com.rendalor.cn.module.course.session.a;

import com.rendalor.cn.base.LifecycleHolder;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.CombinedSaleForm;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.GetRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class CombinedSalePresenter extends LifecycleHolder<CombinedSaleView> {
    public CombinedSalePresenter(CombinedSaleView listener, LifecycleTransformer lifecycleTransformer, Observable<?> observable) {
        super(listener, lifecycleTransformer, observable);
    }

    public void loadDetail(String combinedId) {
        HttpParams params = new HttpParams();
        // The id is sent as the combinedsale_id request parameter.
        params.put("combinedsale_id", combinedId);
        ((GetRequest) YogaHttp.get("session/Combinedsaleproduct/combinedSaleDetail")
                .params(params))
                .execute(lifecycleTransformer, new HttpCallBack<CombinedSaleForm>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        // getValue can return null once the view is gone, so each callback stops
                        // early instead of calling it.
                        if (getValue() == null) return;
                        getValue().onLoadingChanged(true);
                    }

                    @Override
                    public void onSuccess(CombinedSaleForm result) {
                        if (getValue() == null) return;
                        // Loading is switched off before the result or error is shown, so the
                        // indicator clears on both paths.
                        getValue().onLoadingChanged(false);
                        getValue().showDetail(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        if (getValue() == null) return;
                        getValue().onLoadingChanged(false);
                        getValue().showError(e);
                        // The same exception goes to showError and also to the inherited onError2.
                        getValue().onError2(e);
                    }
                });
    }
}
