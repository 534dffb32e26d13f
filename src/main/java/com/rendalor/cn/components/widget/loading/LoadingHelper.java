package com.rendalor.cn.components.widget.loading;

import android.app.Activity;
import android.view.View;

import com.rendalor.cn.Yoga;
import com.rendalor.cn.utils.CommonUtil;

/**
 * The page loading helper under the names that the older pages use: loading, content, empty
 * and error states, and a retry that the page overrides (onRetry or onRetryClick) or hands in.
 */
public class LoadingHelper extends com.rendalor.cn.widget.loading.LoadingHelper {

    /** What the empty state's action does; callers write it as onRetry or as onAction. */
    public interface RetryListener {
        default void onRetry() {
            onAction();
        }

        default void onAction() {
        }
    }

    private int emptyImageId;
    private String emptyText = "";

    public LoadingHelper(Activity activity, int id) {
        super(activity, id);
    }

    public LoadingHelper(View rootView, int id) {
        super(rootView, id);
    }

    /** The error state's refresh: the page's retry runs when there is a network. */
    @Override
    public boolean isUserLoggedIn() {
        return onRetry() && onRetryClick() && onReload();
    }

    /** Whether a retry may go on; the page reloads in its override after this agrees. */
    public boolean onRetry() {
        return CommonUtil.checkNet(Yoga.getInstance());
    }

    public boolean onRetryClick() {
        return CommonUtil.checkNet(Yoga.getInstance());
    }

    /** The retry under the older pages' name: they reload in its override after this agrees. */
    public boolean onReload() {
        return CommonUtil.checkNet(Yoga.getInstance());
    }

    public void setAction(final RetryListener listener) {
        if (getRootLoadingView() != null) getRootLoadingView().setOnClickListener(v -> listener.onRetry());
    }

    /** The empty state shown last, with a button of the given text that runs the action. */
    public void setAction(final RetryListener listener, String actionText) {
        showEmptyNetworkFull(emptyImageId, emptyText, "", actionText, listener::onRetry);
    }

    public void setActionButton(RetryListener listener, String actionText) {
        setAction(listener, actionText);
    }

    public void showContent() {
        hideLoading();
        hideEmptyNetwork();
    }

    public void showLoadSuccess() {
        showContent();
    }

    public void dismiss() {
        showContent();
    }

    public void showEmpty() {
        showEmptyNetworkFull(0, "", "", "", null);
    }

    public void showEmpty(int imageId, String text) {
        emptyImageId = imageId;
        emptyText = text;
        showEmptyNetworkFull(imageId, text, "", "", null);
    }

    public void showError(String text) {
        showEmptyNetwork(text);
    }

    public void showError(String text, int imageId) {
        showEmptyNetworkWithImage(text, imageId);
    }

    public void showErrorView(String text, int imageId) {
        showEmptyNetworkWithImage(text, imageId);
    }

    public void showErrorMessage(String text) {
        showEmptyNetwork(text);
    }

    public void showMessage(String text) {
        showEmptyNetwork(text);
    }
}
