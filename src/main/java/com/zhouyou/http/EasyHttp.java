package com.zhouyou.http;

import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

/**
 * The older entry point of the app's http layer; its requests run through com.evvavo.http
 * (YogaHttp's client, base url, common headers and params, signing).
 */
public final class EasyHttp {

    private EasyHttp() {
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
