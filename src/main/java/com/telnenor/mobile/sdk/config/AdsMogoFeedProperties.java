/*
 * Describes one feed ad slot of type 12. It carries the host activity, an optional feed listener
 * and a controller of its own, and names FeedPlugin as the plugin it needs.
 */
package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import com.adsmogo.listener.AdsMogoFeedListener;

public class AdsMogoFeedProperties extends MmuProperties {
    /**
     * Same value as AdsMogoNativeProperties.TYPE and FeedProperties.TYPE.
     */
    public final static int TYPE = 12;

    /**
     * Created per instance, unlike FeedProperties, where one static controller is shared.
     */
    private final AdsMogoNativeController mController = new AdsMogoNativeController();

    /**
     * Null until setAdsMogoFeedListener is called.
     */
    private AdsMogoFeedListener adsMogoFeedListener;

    private Activity activity;

    public AdsMogoFeedProperties(Activity act, String slot_id) {
        super(slot_id, TYPE);
        this.activity = act;
    }

    public AdsMogoNativeController getController(){
        return mController;
    }

    public AdsMogoFeedListener getAdsMogoFeedListener() {
        return adsMogoFeedListener;
    }

    public void setAdsMogoFeedListener(AdsMogoFeedListener adsMogoFeedListener) {
        this.adsMogoFeedListener = adsMogoFeedListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String[] getPluginNames() {
        // Returns a fresh array on each call.
        return new String[]{"FeedPlugin"};
    }
}
