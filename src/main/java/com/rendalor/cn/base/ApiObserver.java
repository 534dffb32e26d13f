/*
 * Receives a request's subscription handle, each result, and API failures.
 */
package com.rendalor.cn.base;

import com.evvavo.http.exception.ApiException;

public interface ApiObserver<T> {

    void onSubscribe(io.reactivex.disposables.Disposable d);

    void onNext(T t);

    void onError(ApiException e);
}
