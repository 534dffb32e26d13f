package com.evvavo.http.request;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.callback.CallBack;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.func.ApiResultFunc;
import com.evvavo.http.model.ApiResult;
import com.evvavo.http.subsciber.CallBackSubsciber;
import com.evvavo.http.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

@SuppressWarnings({"unchecked", "deprecation"})
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Observable<ResponseBody> generateRequest() {
        return mApiManager.get(mUrl, mHttpParams.mUrlParamsMap);
    }

    @Override
    public <T> Disposable execute(LifecycleTransformer lifecycle, CallBack<T> callback) {
        return execute(lifecycle, new CallBackProxy<ApiResult<T>, T>(callback) {
        });
    }

    @Override
    public <T> Disposable execute(LifecycleTransformer lifecycle, CallBackProxy<? extends ApiResult<T>, T> proxy) {
        return toObservableTransformer(lifecycle, proxy).subscribeWith(new CallBackSubsciber<T>(mContext, proxy.getCallBack()));
    }

    // A null lifecycle leaves the stream unbound; it must then be disposed by the caller.
    @Override
    public <T> Observable<T> toObservableTransformer(LifecycleTransformer lifecycle, CallBackProxy<? extends ApiResult<T>, T> proxy) {
        Observable<T> observable = build().generateRequest()
                .map(new ApiResultFunc<T>(this, mIsManualParse, proxy.getCallBack(), proxy.getType()))
                .compose(RxUtil._io_main(proxy.getCallBack()));
        return lifecycle == null ? observable : observable.compose(lifecycle);
    }
}
