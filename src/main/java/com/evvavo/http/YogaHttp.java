/*
 * Builds one OkHttpClient lazily and puts a Retrofit instance on top of it. The common headers,
 * common params, base URL and event listener factory are kept in static fields for the whole
 * process. Calls must come in order: init has to run before the first getInstance, because the
 * private constructor reads mBaseUrl and mEventFactory only once, when it builds the client. A
 * base URL or event factory passed to init after that never reaches the built client.
 * getCommonHeaders gives its HttpHeaders object to the headers interceptor, and the static get,
 * post, delete and download methods only wrap the given URL in a new request object.
 */
package com.evvavo.http;

import android.app.Application;
import android.content.Context;

import com.evvavo.http.host.SafeHostnameVerifier;
import com.evvavo.http.host.SafeTrustManager;
import com.evvavo.http.interceptor.CustomSignInterceptor;
import com.evvavo.http.interceptor.HeadersInterceptor;
import com.evvavo.http.interceptor.NoCacheInterceptor;
import com.evvavo.http.model.HttpHeaders;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.DeleteRequest;
import com.evvavo.http.request.DownloadRequest;
import com.evvavo.http.request.GetRequest;
import com.evvavo.http.request.PostRequest;
import com.evvavo.http.utils.DelegatingSocketFactory;
import com.evvavo.http.utils.HttpsUtil;

import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求工具类的配置类
 *
 */
public final class YogaHttp {
    /**
     * Used in milliseconds for the connect, read and write timeouts alike, so each phase may take
     * up to 15 seconds.
     */
    public static final int DEFAULT_MILLISECONDS = 15000;     //默认的超时时间
    public static final String SIGN_KEY = "signkey";
    public static final String SIGN_VALUE = "YOUR_SIGN_VALUE";
    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread an
     * instance that is only partly built.
     */
    private static volatile YogaHttp mSingleton = null;
    /**
     * Set only by init, so it stays null until init runs.
     */
    private static Application mContext;
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient;
    private static HttpHeaders mCommonHeaders = new HttpHeaders();
    private static HttpParams mCommonParams = new HttpParams();
    private static String mBaseUrl;
    /**
     * Read only inside the constructor, so it has to be set through init before the first
     * getInstance call.
     */
    private static EventListener.Factory mEventFactory;

    private YogaHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);


        //设置hostname校验
        builder.hostnameVerifier(new SafeHostnameVerifier());
        //设置trustManager

        HttpsUtil.SSLParams sslParams = HttpsUtil.getSSLSocketFactory(new SafeTrustManager());

        // The socket factory and trust manager come as one pair from the same HttpsUtil call,
        // because OkHttp expects the two to match.
        builder.sslSocketFactory(sslParams.mSSLSocketFactory, sslParams.mTrustManager);

        //包装默认的socket工厂
        builder.socketFactory(new DelegatingSocketFactory(SocketFactory.getDefault()));

        //禁用缓存
        builder.addNetworkInterceptor(new NoCacheInterceptor());
        //加密验签
        builder.addInterceptor(new CustomSignInterceptor());
        //添加公共请求头
        builder.addInterceptor(new HeadersInterceptor(getCommonHeaders()));

        //添加事件监听
        if (mEventFactory != null) {
            builder.eventListenerFactory(mEventFactory);
        }

        // OkHttp calls application interceptors in the order they were added, so
        // CustomSignInterceptor runs before HeadersInterceptor; the network interceptor runs only
        // when a request actually goes out on the network.
        mOkHttpClient = builder.build();

        // baseUrl is the static value from init, and Retrofit rejects a null base URL, so
        // getInstance fails if init never supplied one.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build();
    }

    /**
     * The unsynchronized first check skips the lock once the instance exists; the second check
     * inside the lock stops two racing threads from both building a client.
     */
    public static YogaHttp getInstance() {
        if (mSingleton == null) {
            synchronized (YogaHttp.class) {
                if (mSingleton == null) {
                    mSingleton = new YogaHttp();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Headers and params go through addCommonHeaders and addCommonParams onto the long-lived
     * static objects instead of replacing those objects.
     */
    public static void init(Application context, String baseUrl, HttpHeaders httpHeaders, HttpParams httpParams, EventListener.Factory eventFactory) {
        mContext = context;
        mBaseUrl = baseUrl;
        addCommonHeaders(httpHeaders);
        addCommonParams(httpParams);
        mEventFactory = eventFactory;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Adds to the same object that the headers interceptor was built with, so no client rebuild
     * happens here.
     */
    public static void addCommonHeaders(HttpHeaders httpHeadersParams) {
        if (mCommonHeaders != null) {
            mCommonHeaders.putHeaders(httpHeadersParams);
        }
    }

    public static HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public static void addCommonParams(HttpParams httpParams) {
        if (mCommonParams != null) {
            mCommonParams.put(httpParams);
        }
    }

    public static HttpParams getCommonParams() {
        return mCommonParams;
    }


    public YogaHttp setBaseUrl(String baseUrl) {

        mBaseUrl = baseUrl;
        // Only Retrofit is rebuilt; newBuilder keeps the existing OkHttpClient, converter and call
        // adapter, so the timeouts and interceptors stay the same.
        mRetrofit = mRetrofit.newBuilder().baseUrl(mBaseUrl).build();
        return this;
    }

    public static String getBaseUrl() {
        return mBaseUrl;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    /**
     * Each call returns a new request object; nothing is cached between calls.
     */
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public static DownloadRequest download(String url) {
        return new DownloadRequest(url);
    }
}
