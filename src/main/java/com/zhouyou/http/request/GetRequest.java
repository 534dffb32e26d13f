package com.zhouyou.http.request;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.callback.CallBack;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.model.ApiResult;
import com.evvavo.http.request.BaseRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * The older name of com.evvavo.http.request.GetRequest: it is executed as one.
 */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Observable<ResponseBody> generateRequest() {
        return mApiManager.get(mUrl, mHttpParams.mUrlParamsMap);
    }

    private com.evvavo.http.request.GetRequest request() {
        return new com.evvavo.http.request.GetRequest(mUrl).baseUrl(mBaseUrl).clearParams().params(mHttpParams)
                .headers(mHttpHeaders).noSignTimeStamp(mNoSignTimeStamp).manualParse(mIsManualParse);
    }

    @Override
    public <T> Observable<T> toObservableTransformer(LifecycleTransformer lifecycle, CallBackProxy<? extends ApiResult<T>, T> proxy) {
        return request().toObservableTransformer(lifecycle, proxy);
    }

    @Override
    public <T> Disposable execute(LifecycleTransformer lifecycle, CallBack<T> callback) {
        return request().execute(lifecycle, callback);
    }

    @Override
    public <T> Disposable execute(LifecycleTransformer lifecycle, CallBackProxy<? extends ApiResult<T>, T> proxy) {
        return request().execute(lifecycle, proxy);
    }
}
