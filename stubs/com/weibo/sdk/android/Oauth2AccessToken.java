// Stand-in for the old Weibo SDK's Oauth2AccessToken (com.weibo.sdk; not served): a sign-in token and when it
// expires.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;

    /** expiresIn: seconds from now, as the sign-in page gives it. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            // no valid lifetime: the token has expired
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
