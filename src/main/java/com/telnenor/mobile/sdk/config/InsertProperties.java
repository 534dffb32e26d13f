package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.adsmogo.listener.AdsMogoInterstitialListener;

/**
 * Stand-in for the ad SDK's interstitial ad settings (the ad service is not rebuilt): it shows no
 * ad, so the listener is never called.
 */
public class InsertProperties extends MmuProperties {
    public final static int TYPE = 2;
    private final InsertController<InsertProperties> mController = new InsertController<>();

    public InsertProperties(Activity activity, String slotId) {
        super(slotId, TYPE);
    }

    public void setShowMask(boolean showMask) {
    }

    public void setCanThrough(boolean canThrough) {
    }

    public void setManualRefresh(boolean manualRefresh) {
    }

    public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
    }

    public InsertController<InsertProperties> getController() {
        return mController;
    }
}
