// Stand-in for the old Weibo SDK's WeiboAPI (com.weibo.sdk; not served): the base of its open-API requests.
// No Weibo token is ever valid here, so each request fails.
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public abstract class WeiboAPI {

    protected WeiboAPI(Oauth2AccessToken token) {
    }

    protected void fail(RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new WeiboException("not signed in to Weibo")));
    }
}
