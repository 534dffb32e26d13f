/*
 * Base of the fluent request builders: chained calls set the URL, headers, params and flags and
 * return the concrete type R. build() then derives a per-request Retrofit ApiService from the
 * shared YogaHttp client. generateRequest, written by each subclass, sends the call through that
 * service, so build() must run first. The generateObservable variants do this and then map the raw
 * ResponseBody through YogaResultFunc.
 */
package com.evvavo.http.request;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.api.ApiService;
import com.evvavo.http.callback.CallBack;
import com.evvavo.http.callback.CallBackProxy;
import com.evvavo.http.func.YogaResultFunc;
import com.evvavo.http.interceptor.CustomSignInterceptor;
import com.evvavo.http.interceptor.HeadersInterceptor;
import com.evvavo.http.model.ApiResult;
import com.evvavo.http.model.HttpHeaders;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

/**
 * Description:  base request 〜 基本要求
 * @param <R> 请求类型
 */
@SuppressWarnings({"unchecked", "deprecation"})
public abstract class BaseRequest<R extends BaseRequest> {
    protected String mBaseUrl;
    protected String mUrl;
    protected HttpHeaders mHttpHeaders = new HttpHeaders();
    // DeleteRequest hands the map inside this object to the API service as the request arguments.
    protected HttpParams mHttpParams = new HttpParams();
    protected boolean mNoSignTimeStamp = false;
    protected boolean mIsManualParse = false;
    protected ApiService mApiManager;
    // Taken once, when the request object is created.
    protected Context mContext = YogaHttp.getContext();

    public BaseRequest(String newUrl) {
        // Defined getCommonParams and mUrl ＞＜ 基本パラメータと参校URLをセット
        mHttpParams.put(YogaHttp.getCommonParams());
        // Comes from the shared instance; baseUrl() can replace it before build runs.
        mBaseUrl = YogaHttp.getInstance().getBaseUrl();
        mUrl = newUrl;
    }

    //base url
    public R baseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
        return (R) this;
    }

    //add request header
    public R headers(HttpHeaders headers) {
        // Merged into this request's headers, which reach the network only once build() hands them
        // to the HeadersInterceptor.
        mHttpHeaders.putHeaders(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        mHttpHeaders.put(key, value);
        return (R) this;
    }

    public R removeHeader(String key) {
        mHttpHeaders.remove(key);
        return (R) this;
    }

    public R clearHeaders() {
        mHttpHeaders.clear();
        return (R) this;
    }

    //add request param ＞＜ リクエストパラメータ追加
    public R params(HttpParams params) {
        mHttpParams.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        mHttpParams.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        mHttpParams.put(key, value);
        return (R) this;
    }

    //remove param ＞＜ パラメーターを削除
    public R removeParam(String key) {
        mHttpParams.remove(key);
        return (R) this;
    }

    public R clearParams() {
        mHttpParams.clear();
        return (R) this;
    }

    public HttpParams getHttpParams() {
        return mHttpParams;
    }

    // Only when this is true does build() pass this request's URL to the CustomSignInterceptor.
    public R noSignTimeStamp(boolean noSignTimeStamp) {
        mNoSignTimeStamp = noSignTimeStamp;
        return (R) this;
    }

    public R manualParse(boolean manualParse) {
        mIsManualParse = manualParse;
        return (R) this;
    }

    /**
     * Builds the api service with the configured interceptors.
     *
     * @return BaseRequest
     *///拦截器设置
    protected R build() {
        // newBuilder starts from the shared client's settings, but the interceptor objects in its
        // list are the same instances the shared client uses, so whatever build() sets on them is
        // set there too.
        OkHttpClient.Builder newClientBuilder = YogaHttp.getInstance().getOkHttpClient().newBuilder();
        Retrofit.Builder newRetrofitBuild = YogaHttp.getInstance().getRetrofit().newBuilder();
        for (Interceptor interceptor : newClientBuilder.interceptors()) {
            if (interceptor instanceof CustomSignInterceptor && mNoSignTimeStamp) {
                CustomSignInterceptor signInterceptor = (CustomSignInterceptor) interceptor;
                signInterceptor.isSignTimeStamp(getUrl());
            }
            if (interceptor instanceof HeadersInterceptor) {
                //request header ＞＜ リクエストヘッダー
                HeadersInterceptor headerInterceptor = (HeadersInterceptor) interceptor;
                headerInterceptor.headers(mHttpHeaders);
            }
        }
        // Retrofit needs the base URL at this point, so baseUrl() must be called before build to
        // take effect.
        newRetrofitBuild.baseUrl(mBaseUrl).client(newClientBuilder.build());
        mApiManager = newRetrofitBuild.build().create(ApiService.class);
        return (R) this;
    }

    //only for Class<T>
    @SuppressWarnings({"unchecked", "deprecation"})
    public <T> Observable<T> generateObservable(Class<T> mClass) {
        // build() runs first because generateRequest uses the ApiService it creates; the class
        // tells YogaResultFunc the target type.
        return this.build().generateRequest().map(new YogaResultFunc<>(mClass, this));
    }

    //only for Type
    public <T> Observable<T> generateObservable(Type type) {
        return this.build().generateRequest().map(new YogaResultFunc<>(type, this));
    }

    //only for String or ResponseBody
    public Observable<String> generateObservable() {
        // A null type is handed to YogaResultFunc, and the result is typed as String.
        return this.build().generateRequest().map(new YogaResultFunc<>(null, this));
    }

    public String getUrl() {
        return mUrl;
    }

    public abstract Observable<ResponseBody> generateRequest();

    /**
     * @param lifecycle RxLifecycle
     * @param proxy     CallBackProxy
     * @param <T>       any
     */
    @Deprecated
    public abstract <T> Observable<T> toObservableTransformer(LifecycleTransformer lifecycle, CallBackProxy<? extends ApiResult<T>, T> proxy);

    /**
     * RxLifecycle
     *
     * @param callback Net callback
     */
    @Deprecated
    public abstract <T> Disposable execute(LifecycleTransformer lifecycle, CallBack<T> callback);

    /**
     * RxLifecycle
     *
     * @param proxy CallBackProxy
     */
    @Deprecated
    public abstract <T> Disposable execute(LifecycleTransformer lifecycle, CallBackProxy<? extends ApiResult<T>, T> proxy);
}
