package com.rendalor.cn.components.widget.loading;

import android.app.Activity;
import android.view.View;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.utils.CommonUtil;

/**
 * The page loading view of the older screens: loading, empty and network error states, and the
 * error state's retry, which the page overrides (onNetErrorRetry) to load again.
 */
public class YogaLoadingView extends com.rendalor.cn.widget.loading.LoadingHelper {

    public YogaLoadingView(Activity activity, int id) {
        super(activity, id);
    }

    public YogaLoadingView(View rootView, int id) {
        super(rootView, id);
    }

    @Override
    public boolean isUserLoggedIn() {
        return onNetErrorRetry();
    }

    /** Whether a retry may go on; the page reloads in its override after this agrees. */
    public boolean onNetErrorRetry() {
        return CommonUtil.checkNet(Yoga.getInstance());
    }

    public void showNetError() {
        showEmptyNetworkDefault();
    }

    public void showNetError(String text, int imageId) {
        showEmptyNetworkWithImage(text, imageId);
    }

    public void showEmpty(int imageId, String text) {
        showEmptyNetworkFull(imageId, text, "", "", null);
    }

    public void hideEmpty() {
        hideEmptyNetwork();
    }
}
