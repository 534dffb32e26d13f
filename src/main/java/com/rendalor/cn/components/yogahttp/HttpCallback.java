package com.rendalor.cn.components.yogahttp;

import io.reactivex.disposables.Disposable;

/**
 * A request's callback (HttpCallBack) for callers that need not see the subscription: onSuccess
 * and onFail are theirs to give.
 */
public abstract class HttpCallback<T> extends HttpCallBack<T> {

    @Override
    public void doOnSubscribe(Disposable disposable) {
    }
}
