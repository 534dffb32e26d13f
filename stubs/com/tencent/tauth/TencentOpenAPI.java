// Stand-in for the old QQ sign-in SDK's TencentOpenAPI (com.tencent.tauth; not served). No QQ sign-in happens
// here, so no token is valid: every request fails.
package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.http.Callback;

public final class TencentOpenAPI {

    private static final int ERROR_NOT_SIGNED_IN = -1;

    private TencentOpenAPI() {
    }

    public static void openid(String accessToken, Callback callback) {
        fail(callback);
    }

    public static void userInfo(String accessToken, String appId, String openId, Callback callback) {
        fail(callback);
    }

    private static void fail(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFail(ERROR_NOT_SIGNED_IN, "not signed in to QQ"));
    }
}
