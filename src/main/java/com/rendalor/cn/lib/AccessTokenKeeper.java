package com.rendalor.cn.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the third-party sign-in tokens (Weibo's token and expiry, QQ's token and open id) in the
 * app's preferences between runs; clear() forgets them on sign-out.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_rendalor_cn_access_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        prefs(context).edit().putString("token", token.getToken())
                .putLong("expiresTime", token.getExpiresTime()).apply();
    }

    public static void keepAccessToken(Context context, String qqToken) {
        prefs(context).edit().putString("qq_token", qqToken).apply();
    }

    public static void keepOpenId(Context context, String openId) {
        prefs(context).edit().putString("qq_openid", openId).apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = prefs(context);
        long secondsLeft = (pref.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000;
        return new Oauth2AccessToken(pref.getString("token", ""), String.valueOf(secondsLeft));
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
