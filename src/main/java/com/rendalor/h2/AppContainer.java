package com.rendalor.h2;

import android.app.Activity;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.detection.Lib;
import com.rendalor.cn.model.bean.PrePayInfo;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;

/**
 * What the app's distribution channel adds: a store's own sign-in platform, its payment and
 * authorization, and the libraries it brings. This build is the plain channel, which adds none: there
 * is no extra login platform, and a payment or sign-in through the channel answers, unpaid, that it is
 * not available.
 */
public class AppContainer {

    private static final AppContainer instance = new AppContainer();

    private final Channel channel = new Channel();

    public static AppContainer getInstance() {
        return instance;
    }

    public Channel getPayManager() {
        return channel;
    }

    public Channel getThirdPartPay() {
        return channel;
    }

    public Channel getAuthHelper() {
        return channel;
    }

    public Channel getLoginRouter() {
        return channel;
    }

    public Channel getLoginManager() {
        return channel;
    }

    public Channel getExtraLogin() {
        return channel;
    }

    public Channel getThirdLoginHelper() {
        return channel;
    }

    /** The libraries that the channel brings, for the library check (DetectionService). */
    public List<Lib> getLibs() {
        return new ArrayList<>();
    }

    /** The answer of a channel payment, authorization or sign-in; callers listen under one name or the other. */
    public interface ActionCallback {
        default void onAction(String message, boolean flag) {
        }

        default void onResult(String message, boolean success) {
        }
    }

    public interface LoginCallback {
    }

    /** The plain channel: no platform of its own, and nothing to pay or sign in with. */
    public static class Channel {

        private static void unavailable(ActionCallback callback) {
            String message = YogaApp.getContext().getString(R.string.payment_scene_unavailable_toast);
            callback.onAction(message, false);
            callback.onResult(message, false);
        }

        public void startPay(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
            unavailable(callback);
        }

        public void requestPay(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
            unavailable(callback);
        }

        public void pay(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
            unavailable(callback);
        }

        public void authorize(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
            unavailable(callback);
        }

        public void loginThen(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
            unavailable(callback);
        }

        /** The channel's sign-in platform: none. */
        public Platform getCurrentPlatform() {
            return null;
        }

        public Platform getPlatform() {
            return null;
        }

        public Platform getPlatformAccount() {
            return null;
        }

        public int getPlatformIcon(int size) {
            return 0;
        }

        public String getPlatformName() {
            return "";
        }

        public String getLoginText() {
            return "";
        }

        public String getTrackTag() {
            return "";
        }

        public void register(Activity activity) {
        }

        public void attach(Activity activity) {
        }

        public void login(Activity activity, LoginCallback callback) {
        }
    }
}
