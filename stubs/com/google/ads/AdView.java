// Stand-in for the old AdMob SDK's AdView (com.google.ads; not served): an ad banner that shows no ad.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
    }

    /** No ad is loaded: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
