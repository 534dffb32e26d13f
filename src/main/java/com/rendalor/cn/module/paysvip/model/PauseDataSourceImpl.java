/*
 * Posts the given status to the pause-status endpoint and relays the outcome to the caller's
 * ApiObserver. Success becomes onNext, failure becomes onError, and the subscription's Disposable
 * goes to onSubscribe. The caller's lifecycle transformer is passed straight into the request.
 */
package com.rendalor.cn.module.paysvip.model;

import com.rendalor.cn.base.ApiObserver;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

public class PauseDataSourceImpl implements PauseDataSource{
    @Override
    public void requestPauseStatus(LifecycleTransformer lifecycleProvider, String status, ApiObserver<VipPauseBean> observer) {
        YogaHttp.post("user/setSVIPPauseStatus")
                .params("status",status)
                .execute(lifecycleProvider, new HttpCallBack<VipPauseBean>() {
                    @Override
                    public void onSuccess(VipPauseBean bean) {
                        observer.onNext(bean);
                    }

                    @Override
                    public void onFail(ApiException error) {
                        observer.onError(error);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        // Forwarding the Disposable lets the caller react as soon as the request
                        // starts, for example by showing a loading state.
                        observer.onSubscribe(disposable);
                    }
                });
    }
}
