package com.rendalor.h2;

import android.app.Activity;

import com.rendalor.cn.model.bean.PrePayInfo;

/** Hands a channel payment (AppContainer.getPayManager) to the channel's PayHandler. */
public class PayManager {

    /** How a channel payment ended; a listener of onAction hears onResult too. */
    public interface ActionCallback {
        default void onAction(String message, boolean flag) {
        }

        default void onResult(String message, boolean success) {
            onAction(message, success);
        }
    }

    private final PayHandler handler;

    public PayManager(PayHandler handler) {
        this.handler = handler;
    }

    public void startPay(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
        handler.startPay(activity, prePayInfo, callback);
    }

    public void requestPay(Activity activity, PrePayInfo prePayInfo, ActionCallback callback) {
        handler.startPayAsync(activity, prePayInfo, callback);
    }
}
