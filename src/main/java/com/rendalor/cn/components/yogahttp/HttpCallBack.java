/*
 * Base callback for YogaHttp requests that turns a failure into either a forced re-login or an
 * onFail call with a readable message. The other hooks do nothing or return their data unchanged.
 */
package com.rendalor.cn.components.yogahttp;

import com.rendalor.h2.components.observer.ApiObserver;
import com.evvavo.http.callback.CallBack;
import com.evvavo.http.exception.ApiException;

/**
 * @描述：网络请求回调封装
 */
public abstract class HttpCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onError(ApiException ex) {
        //为空直接return
        if (ex == null) {
            return;
        }

        //强制退出登录
        if (ApiObserver.transformForceToLogin(ex.getError_code(), ex.getMessage())) {
            ApiObserver.forceToLogin();
            return;
        }

        if (ex.getThrowable() != null) {
            ex.setMessage(ApiObserver.transformThrowable(ex.getThrowable(), ex.getRequest(), ex.getResponseString()));
        }

        onFail(ex);
    }

    /**
     * 用于合并网络缓存
     */
    @Override
    public T onMerage(T netCache) {
        return netCache;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onSave(T t) {

    }

    @Override
    public T onManual(String json) {
        return (T)json;
    }

}
