package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

/**
 * The older name of com.evvavo.http.callback.CallBackProxy.
 */
public abstract class CallBackProxy<T extends ApiResult<R>, R> extends com.evvavo.http.callback.CallBackProxy<T, R> {

    public CallBackProxy(CallBack<R> callBack) {
        super(callBack);
    }
}
