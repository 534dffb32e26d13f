package com.rendalor.h2.util;

import android.content.Context;

import com.rendalor.cn.model.bean.User;

/**
 * The signed-in user ({@link UserUtil}) under the name that some screens use.
 */
public class UserSessionUtil {

    public interface UserSessionListener extends UserUtil.LoginCallback {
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

    public static String getUserId() {
        return UserUtil.getUid();
    }

    public static boolean isLoggedIn() {
        return UserUtil.isLogin();
    }

    public static boolean isLoggedIn(Context context) {
        return UserUtil.isLogin();
    }

    public static boolean checkLogin(Context context, UserSessionListener listener) {
        return UserUtil.requireLoginWithCallback(context, listener);
    }

    public static void setPoints(int points) {
        UserUtil.setPoints(points);
    }

    /**
     * Fetches the user anew from the server.
     */
    public static void refreshUser(String needLoginCountControl, com.rendalor.h2.components.observer.ApiObserver<User> observer,
                                   com.trello.rxlifecycle2.LifecycleTransformer<User> transformer, io.reactivex.Observable<?> pluginFetch) {
        UserUtil.getMeInfo(needLoginCountControl, observer, transformer, pluginFetch);
    }

    public static void reportStatus(String needLoginCountControl, com.rendalor.h2.components.observer.ApiObserver<User> observer,
                                    com.trello.rxlifecycle2.LifecycleTransformer<User> transformer, io.reactivex.Observable<?> pluginFetch) {
        UserUtil.getMeInfo(needLoginCountControl, observer, transformer, pluginFetch);
    }
}
