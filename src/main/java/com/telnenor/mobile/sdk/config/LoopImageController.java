package com.telnenor.mobile.sdk.config;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's banner ad controller (the ad service is not rebuilt): it has no ad
 * (getProduct answers null), so the banner shows only the app's own pictures.
 */
public class LoopImageController<T> extends MmuController {

    public static LoopImageController<?> newInstance() {
        return new LoopImageController<>();
    }

    public MMLargeImage getProduct() {
        return null;
    }

    public static class MMLargeImage {

        public List<MMPromoter> getPromoters() {
            return Collections.emptyList();
        }

        public void reportImpression(Activity activity, MMPromoter promoter) {
        }

        public void clickOnPromoter(Activity activity, MMPromoter promoter) {
        }
    }
}
