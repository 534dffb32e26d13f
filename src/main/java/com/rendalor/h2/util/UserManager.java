package com.rendalor.h2.util;

import android.content.Context;

import com.rendalor.cn.model.bean.User;

/**
 * The signed-in user ({@link UserUtil}) under the name that some screens use.
 */
public class UserManager {

    public static User getUser() {
        return UserUtil.getCurrentUser();
    }

    public static User getUserInfo() {
        return UserUtil.getCurrentUser();
    }

    public static String getUid() {
        return UserUtil.getUid();
    }

    public static boolean isLogin() {
        return UserUtil.isLogin();
    }

    public static boolean isLoggedIn() {
        return UserUtil.isLogin();
    }

    public static boolean checkLogin(Context context) {
        return UserUtil.requireLogin(context);
    }

    public static boolean hasAutoRenew() {
        return UserUtil.hasSubscribeInfo();
    }

    public static boolean isAutoRenewing() {
        return UserUtil.hasSubscribeInfo();
    }

    public static boolean isAutoBuying() {
        return UserUtil.hasSubscribeInfo();
    }

    public static int getVipLevel() {
        return UserUtil.getUserType();
    }
}
