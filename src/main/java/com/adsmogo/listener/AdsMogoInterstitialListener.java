package com.adsmogo.listener;

/**
 * Stand-in for the ad SDK's interstitial ad listener (the ad service is not rebuilt).
 */
public interface AdsMogoInterstitialListener {
    void onShowInterstitialScreen();

    boolean onInterstitialStaleDated();

    void onInterstitialRealClickAd();

    void onInterstitialCloseAd(boolean isAutomaticClosing);

    boolean onInterstitialClickCloseButton();

    void onInterstitialClickAd();

    void onInitFinish();
}
