// Stand-in for Baidu's BDInterstitialAd (com.baidu.appx; not served): no ad is ever loaded; each load tells
// the listener that it failed, and there is nothing to show.
package com.baidu.appx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDInterstitialAd {

    private InterstitialAdListener listener;

    public BDInterstitialAd(Context context, String appId, String appSecret) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        InterstitialAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(l::onAdvertisementDataDidLoadFailure);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd() {
    }

    public interface InterstitialAdListener {

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementViewWillStartNewIntent();

        void onAdvertisementViewDidHide();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewDidClick();
    }
}
