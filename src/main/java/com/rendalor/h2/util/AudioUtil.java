package com.rendalor.h2.util;

import android.content.Context;

import com.rendalor.cn.model.bean.User;
import com.rendalor.h2.components.observer.ApiObserver;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

/**
 * The signed-in user ({@link UserUtil}) under the name that the practice and audio screens use.
 */
public class AudioUtil {

    public static User getUser() {
        return UserUtil.getCurrentUser();
    }

    public static String getUid() {
        return UserUtil.getUid();
    }

    public static boolean isLogin() {
        return UserUtil.isLogin();
    }

    /**
     * True when signed in; otherwise asks for sign-in and tells the callback once it is done.
     */
    public static boolean checkLogin(Context context, UserUtil.LoginCallback callback) {
        return UserUtil.requireLoginWithCallback(context, callback);
    }

    public static boolean checkAvailable(Context context, UserUtil.LoginCallback callback) {
        return checkLogin(context, callback);
    }

    public static boolean canPlay(Context context, UserUtil.LoginCallback callback) {
        return checkLogin(context, callback);
    }

    /**
     * Fetches the user anew from the server.
     */
    public static void request(String needLoginCountControl, ApiObserver<User> observer,
                               LifecycleTransformer<User> transformer, Observable<?> pluginFetch) {
        UserUtil.getMeInfo(needLoginCountControl, observer, transformer, pluginFetch);
    }

    public static void refreshUserInfo(String needLoginCountControl, ApiObserver<User> observer,
                                       LifecycleTransformer<User> transformer, Observable<?> pluginFetch) {
        UserUtil.getMeInfo(needLoginCountControl, observer, transformer, pluginFetch);
    }
}
