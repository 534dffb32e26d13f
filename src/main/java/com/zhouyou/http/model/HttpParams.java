package com.zhouyou.http.model;

/**
 * The older name of com.evvavo.http.model.HttpParams.
 */
public class HttpParams extends com.evvavo.http.model.HttpParams {

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        super(key, value);
    }
}
