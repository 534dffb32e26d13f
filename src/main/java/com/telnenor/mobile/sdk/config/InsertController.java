package com.telnenor.mobile.sdk.config;

/**
 * Stand-in for the ad SDK's interstitial ad controller (the ad service is not rebuilt): no ad is
 * loaded, so there is none to show, close or cancel.
 */
public class InsertController<T> extends MmuController {

    public void loadAd() {
    }

    public void show(boolean animated) {
    }

    public void close() {
    }

    public void cancel() {
    }
}
