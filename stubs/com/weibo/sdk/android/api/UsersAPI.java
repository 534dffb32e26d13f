// Stand-in for the old Weibo SDK's UsersAPI (com.weibo.sdk; not served): fails, as no Weibo token is valid here.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI extends WeiboAPI {

    public UsersAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void show(long uid, RequestListener listener) {
        fail(listener);
    }
}
