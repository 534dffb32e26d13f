package com.zhouyou.http.utils;

import com.rendalor.plugin.droidassist.LogTransform;

public class HttpLog {
    private static final String TAG = "EasyHttp";

    public static void i(String msg) {
        LogTransform.i("com.zhouyou.http.utils.HttpLog.i(java.lang.String)", TAG, msg);
    }
}
