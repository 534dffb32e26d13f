// Stand-in for the old Weibo SDK's FriendshipsAPI (com.weibo.sdk; not served): fails, as no Weibo token is valid here.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {

    public FriendshipsAPI(Oauth2AccessToken token) {
        super(token);
    }

    public void create(long uid, String screenName, RequestListener listener) {
        fail(listener);
    }
}
