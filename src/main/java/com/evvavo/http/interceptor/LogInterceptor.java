package com.evvavo.http.interceptor;

import com.rendalor.plugin.droidassist.LogTransform;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and url, and its answer's code and time.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "YogaHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        LogTransform.d("com.evvavo.http.interceptor.LogInterceptor.intercept(okhttp3.Interceptor$Chain)", TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        LogTransform.d("com.evvavo.http.interceptor.LogInterceptor.intercept(okhttp3.Interceptor$Chain)", TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
