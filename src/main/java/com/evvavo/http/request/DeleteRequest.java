/*
 * Sends an HTTP DELETE through the ApiService built by BaseRequest, with the collected params map
 * as its arguments. The deprecated execute methods wrap a CallBack in a CallBackProxy, build the
 * service, map the response through ApiResultFunc and subscribe a CallBackSubsciber. They bind the
 * stream to an RxLifecycle transformer only when one is given.
 */
package com.evvavo.http.request;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.callback.CallBack;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.func.ApiResultFunc;
import com.evvavo.http.model.ApiResult;
import com.evvavo.http.subsciber.CallBackSubsciber;
import com.evvavo.http.utils.RxUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

@SuppressWarnings({"unchecked", "deprecation"})
public class DeleteRequest extends BaseRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    public Observable<ResponseBody> generateRequest() {
        // mApiManager is set only by build(), so this needs a request that has been built.
        return mApiManager.delete(mUrl, mHttpParams.mUrlParamsMap);
    }

    /**
     * RxLifecycle
     *
     * @param callback Net callback
     */
    @Deprecated
    @Override
    public <T> Disposable execute(LifecycleTransformer lifecycle, CallBack<T> callback) {
        if (lifecycle == null) {
            // A null lifecycle falls back to the private execute without lifecycle binding; the
            // empty braces make each proxy an anonymous subclass.
            return execute(new CallBackProxy<ApiResult<T>, T>(callback) {
            });
        }
        return execute(lifecycle, new CallBackProxy<ApiResult<T>, T>(callback) {
        });
    }

    private <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        return build().toObservableTransformerNoLife(proxy).subscribeWith(new CallBackSubsciber<>(mContext, proxy.getCallBack()));
    }

    /**
     * @param proxy CallBackProxy
     */
    @Deprecated
    @Override
    @SuppressWarnings("unchecked")
    public <T> Disposable execute(LifecycleTransformer lifecycle, CallBackProxy<? extends ApiResult<T>, T> proxy) {
        return (Disposable) build().toObservableTransformer(lifecycle, proxy).subscribeWith(new CallBackSubsciber<T>(mContext, proxy.getCallBack()));
    }

    @Deprecated
    @Override
    @SuppressWarnings("unchecked")
    public <T> Observable<T> toObservableTransformer(LifecycleTransformer lifecycle, CallBackProxy<? extends ApiResult<T>, T> proxy) {
        // Without a lifecycle the stream is returned unbound; otherwise compose ties it to the
        // lifecycle.
        if (lifecycle == null) {
            return toObservableTransformerNoLife(proxy);
        }
        return toObservableTransformerNoLife(proxy).compose(lifecycle);
    }

    /**
     * Request without lifecycle binding.
     * @param proxy CallBackProxy
     */
    private <T> Observable<T> toObservableTransformerNoLife(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        // ApiResultFunc receives the manual-parse flag, the callback and the proxy's type, and
        // RxUtil._io_main is then applied with the same callback.
        return this.generateRequest().map(new ApiResultFunc<T>(this, mIsManualParse, proxy.getCallBack(), proxy != null ? proxy.getType() : new TypeToken<ResponseBody>() {
        }.getType())).compose(RxUtil._io_main(proxy.getCallBack()));
    }
}
