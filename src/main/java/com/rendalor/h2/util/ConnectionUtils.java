package com.rendalor.h2.util;

import android.content.Context;

import com.rendalor.cn.model.bean.User;

/**
 * The network state ({@link NetworkUtil}) and the signed-in user ({@link UserUtil}) under the name
 * that some screens use.
 */
public class ConnectionUtils {

    public interface LoginCallback extends UserUtil.LoginCallback {
    }

    public static boolean checkLogin(Context context, LoginCallback callback) {
        return UserUtil.requireLoginWithCallback(context, callback);
    }

    public static User getUser() {
        return UserUtil.getCurrentUser();
    }

    public static User getUserInfo() {
        return UserUtil.getCurrentUser();
    }

    public static String getUid() {
        return UserUtil.getUid();
    }

    public static boolean isVipUser() {
        return UserUtil.isVip();
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected();
    }

    public static boolean checkNetwork(Context context) {
        return NetworkUtil.isConnected();
    }
}
