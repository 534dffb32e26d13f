package com.rendalor.cn.base;

import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

/** A request's callback that also turns the raw answer into its result. */
public interface RequestCallback<T> {

    void onSubscribe(Disposable disposable);

    T parse(Object raw);

    void onSuccess(T result);

    void onFail(ApiException e);
}
