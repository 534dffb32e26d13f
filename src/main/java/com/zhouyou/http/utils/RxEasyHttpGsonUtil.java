package com.zhouyou.http.utils;

import com.google.gson.Gson;

/**
 * Lazily builds one shared Gson on the first call. It checks again inside the class lock so that a
 * thread that waited does not build a second instance.
 */
public class RxEasyHttpGsonUtil {

    private static Gson gson;

    public static Gson gson() {
        if (gson == null) {
            synchronized (RxEasyHttpGsonUtil.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
