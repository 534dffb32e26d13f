package com.rendalor.cn.widget.loading;

import android.app.Activity;
import android.view.View;

/**
 * LoadingHelper under the name and methods some screens use. Its "click to refresh" asks onErrorClick,
 * handleRetry and onRetry in turn (screens override the one they know) and reloads when they allow it.
 */
public class LoadingLayout extends LoadingHelper {

    public LoadingLayout(Activity activity, int id) {
        super(activity, id);
    }

    public LoadingLayout(View rootView, int id) {
        super(rootView, id);
    }

    public boolean onRetry() {
        return super.isUserLoggedIn();
    }

    public boolean handleRetry() {
        return onRetry();
    }

    public boolean onErrorClick() {
        return handleRetry();
    }

    @Override
    public boolean isUserLoggedIn() {
        return onErrorClick();
    }

    public void showContent() {
        hideLoading();
        hideEmptyNetwork();
    }

    public void showError(String message) {
        showEmptyNetwork(message);
    }

    public void showErrorMessage(String message) {
        showEmptyNetwork(message);
    }

    public void showError() {
        showEmptyNetworkDefault();
    }

    public void showLoadFailed() {
        showEmptyNetworkDefault();
    }

    public void showEmpty() {
        showEmptyNetworkFull(0, "", "", "", null);
    }

    public void showEmpty(int imageId, String text) {
        showEmptyNetworkFull(imageId, text, "", "", null);
    }

    public void showNoResult(int imageId, String text) {
        showEmptyNetworkFull(imageId, text, "", "", null);
    }

    public void hide() {
        showContent();
    }

    public void hideLoadingView() {
        showContent();
    }

    public void finishLoading() {
        showContent();
    }

    public void reset() {
        showContent();
    }

    public void showEmpty(int imageId, String text, String desc, String extraText, ExtraClickListener listener) {
        showEmptyNetworkFull(imageId, text, desc, extraText, listener);
    }
}
