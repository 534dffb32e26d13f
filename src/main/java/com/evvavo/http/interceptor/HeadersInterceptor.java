package com.evvavo.http.interceptor;

import com.evvavo.http.model.HttpHeaders;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加公共请求头: the common headers it was built with, then the headers that the last built
 * request set with headers(...).
 */
public class HeadersInterceptor implements Interceptor {
    private final HttpHeaders mCommonHeaders;
    private HttpHeaders mHeaders;

    public HeadersInterceptor(HttpHeaders commonHeaders) {
        mCommonHeaders = commonHeaders;
    }

    public void headers(HttpHeaders headers) {
        mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        add(builder, mCommonHeaders);
        add(builder, mHeaders);
        return chain.proceed(builder.build());
    }

    private static void add(Request.Builder builder, HttpHeaders headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
    }
}
