/*
 * Describes one native ad slot of type 12. It holds the host activity, an optional native listener
 * and its own controller. Unlike the two feed classes, it does not override getPluginNames.
 */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.adsmogo.listener.AdsMogoNativeListener;

/**
 * 广告信息封装类
 */
public class AdsMogoNativeProperties extends MmuProperties {
    public final static int TYPE = 12;

    /**
     * A new controller for every properties object, exposed through getmController.
     */
    private final AdsMogoNativeController mController = new AdsMogoNativeController();

    /**
     * Null until setAdsMogoNativeListener is called.
     */
    private AdsMogoNativeListener adsMogoNativeListener;

    private Activity activity;

    public AdsMogoNativeProperties(Activity act, String slot_id) {
        super(slot_id, TYPE);
        this.activity = act;
    }

    public AdsMogoNativeController getmController() {
        return mController;
    }

    public AdsMogoNativeListener getAdsMogoNativeListener() {
        return adsMogoNativeListener;
    }

    public void setAdsMogoNativeListener(AdsMogoNativeListener adsMogoNativeListener) {
        this.adsMogoNativeListener = adsMogoNativeListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
