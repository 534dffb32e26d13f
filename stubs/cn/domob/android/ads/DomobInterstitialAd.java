// Stand-in for the Domob ad SDK's DomobInterstitialAd (cn.domob; not served): no ad is ever loaded; each load
// tells the listener that none came (NO_FILL), and there is nothing to show.
package cn.domob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DomobInterstitialAd {

    private DomobInterstitialAdListener listener;

    public DomobInterstitialAd(Context context, String publisherId, String placementId, String size) {
    }

    public void setInterstitialAdListener(DomobInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        DomobInterstitialAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onInterstitialAdFailed(DomobAdManager.ErrorCode.NO_FILL));
        }
    }

    public void showInterstitialAd(Context context) {
    }
}
