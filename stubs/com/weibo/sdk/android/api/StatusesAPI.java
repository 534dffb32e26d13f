// Stand-in for the old Weibo SDK's StatusesAPI (com.weibo.sdk; not served): fails, as no Weibo token is valid here.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI {

    public StatusesAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        fail(listener);
    }
}
