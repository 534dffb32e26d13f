// Stand-in for the Youzan shop SDK's YouzanSDK (com.youzan.androidsdk; not served): signs the shop's web pages
// in and out by the shop's cookies in the web views' CookieManager.
package com.youzan.androidsdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

public final class YouzanSDK {

    private static final String SHOP_URL = "https://youzan.com";
    private static final String DOMAIN = "; domain=.youzan.com; path=/";
    private static final String EXPIRED = "=; expires=Thu, 01 Jan 1970 00:00:00 GMT";
    private static final String TOKEN_COOKIE = "access_token";
    private static String cookieKey;

    private YouzanSDK() {
    }

    public static void init(Context context, String clientId) {
    }

    public static synchronized void sync(Context context, YouzanToken token) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(SHOP_URL, TOKEN_COOKIE + "=" + token.getAccessToken() + DOMAIN);
        if (!TextUtils.isEmpty(token.getCookieKey())) {
            cookieKey = token.getCookieKey();
            cookies.setCookie(SHOP_URL, cookieKey + "=" + token.getCookieValue() + DOMAIN);
        }
        cookies.flush();
    }

    public static synchronized void userLogout(Context context) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(SHOP_URL, TOKEN_COOKIE + EXPIRED + DOMAIN);
        if (cookieKey != null) {
            cookies.setCookie(SHOP_URL, cookieKey + EXPIRED + DOMAIN);
            cookieKey = null;
        }
        cookies.flush();
    }
}
