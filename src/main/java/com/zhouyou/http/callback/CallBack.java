package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * The older name of com.evvavo.http.callback.CallBack: the same callback, its errors given as
 * com.zhouyou.http.exception.ApiException.
 */
public abstract class CallBack<T> extends com.evvavo.http.callback.CallBack<T> {

    public abstract void onError(ApiException e);

    public abstract void onFail(ApiException e);

    @Override
    public final void onError(com.evvavo.http.exception.ApiException e) {
        onError(ApiException.from(e));
    }

    @Override
    public final void onFail(com.evvavo.http.exception.ApiException e) {
        onFail(ApiException.from(e));
    }
}
