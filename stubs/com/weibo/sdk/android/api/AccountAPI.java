// Stand-in for the old Weibo SDK's AccountAPI (com.weibo.sdk; not served): fails, as no Weibo token is valid here.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI extends WeiboAPI {

    public AccountAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void getUid(RequestListener listener) {
        fail(listener);
    }
}
