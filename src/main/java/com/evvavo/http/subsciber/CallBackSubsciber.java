package com.evvavo.http.subsciber;

import android.content.Context;

import com.evvavo.http.callback.CallBack;
import com.evvavo.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands a request's result or error to its CallBack: onStart when subscribed, then onSuccess and
 * onCompleted, or onError with an ApiException. The context is not needed to deliver them.
 */
public class CallBackSubsciber<T> extends DisposableObserver<T> {
    private final CallBack<T> mCallBack;

    public CallBackSubsciber(Context context, CallBack<T> callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onStart() {
        if (mCallBack != null) {
            mCallBack.onStart();
        }
    }

    @Override
    public void onNext(T t) {
        if (mCallBack != null) {
            mCallBack.onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mCallBack != null) {
            mCallBack.onError(ApiException.handleException(e));
        }
    }

    @Override
    public void onComplete() {
        if (mCallBack != null) {
            mCallBack.onCompleted();
        }
    }
}
