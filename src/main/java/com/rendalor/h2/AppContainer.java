package com.rendalor.h2;

import android.app.Activity;

import com.rendalor.cn.detection.Lib;
import com.rendalor.cn.model.bean.PrePayInfo;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;

/**
 * What the app's distribution channel adds: a store's own sign-in platform, its payment and
 * authorization, and the libraries it brings. This build is the plain channel, which adds none: there
 * is no extra login platform, and a payment through the channel goes to MismatchPayCallback, which
 * answers, unpaid, that the app and the way of paying do not match.
 */
public class AppContainer {

    private static final AppContainer instance = new AppContainer();

    private final PayManager payManager = new PayManager(new MismatchPayCallback());

    private final Channel channel = new Channel(payManager);

    public static AppContainer getInstance() {
        return instance;
    }

    public PayManager getPayManager() {
        return payManager;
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

    /** The answer of a channel payment. */
    public interface ActionCallback extends PayManager.ActionCallback {
    }

    public interface LoginCallback {
    }

    /** The plain channel: no platform of its own; what it would pay for goes to its pay manager. */
    public static class Channel {

        private final PayManager payManager;

        Channel(PayManager payManager) {
            this.payManager = payManager;
        }

        public void pay(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
            payManager.startPay(activity, prePayInfo, callback);
        }

        public void authorize(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
            payManager.startPay(activity, prePayInfo, callback);
        }

        public void loginThen(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
            payManager.startPay(activity, prePayInfo, callback);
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
