package com.rendalor.h2;

import android.app.Activity;

import com.rendalor.cn.model.bean.PrePayInfo;

/** Pays through the app's distribution channel; the plain channel's is MismatchPayCallback. */
public interface PayHandler {
    void startPay(Activity activity, PrePayInfo prePayInfo, PayManager.ActionCallback actionCallback);

    void startPayAsync(Activity activity, PrePayInfo prePayInfo, PayManager.ActionCallback actionCallback);
}
