// Stand-in for the old Weibo SDK's Weibo (com.weibo.sdk; not served). Weibo is not here: signing in ends as
// cancelled by the user.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Weibo {

    private static Weibo instance;

    private Weibo() {
    }

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo();
        }
        return instance;
    }

    public void authorize(Context context, WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }
}
