// Stand-in for the Domob ad SDK's DomobInterstitialAdListener (cn.domob; not served).
package cn.domob.android.ads;

public interface DomobInterstitialAdListener {

    void onInterstitialAdReady();

    void onInterstitialAdPresent();

    void onInterstitialAdLeaveApplication();

    void onInterstitialAdFailed(DomobAdManager.ErrorCode errorCode);

    void onInterstitialAdDismiss();

    void onLandingPageOpen();

    void onLandingPageClose();

    void onInterstitialAdClicked(DomobInterstitialAd ad);
}
