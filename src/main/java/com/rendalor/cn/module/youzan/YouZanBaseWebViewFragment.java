/*
 * Base fragment for pages built around one YouzanBrowserView. Subclasses supply the layout and the
 * view's id, and this class inflates the layout, forwards pause and resume to the web view, and
 * destroys it with the fragment.
 */
package com.rendalor.cn.module.youzan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.widget.YouzanBrowserView;

public abstract class YouZanBaseWebViewFragment extends BasicFragment {

    private YouzanBrowserView webView;
    private boolean isViewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the view hierarchy is created again, the web view from the earlier view is destroyed
        // before the new one is looked up.
        if (webView != null) {
            webView.destroy();
        }
        View root = inflater.inflate(getLayoutId(), container, false);
        if (root != null) {
            webView = root.findViewById(getWebViewId());
            isViewCreated = true;
        }
        return root;
    }

    protected abstract int getWebViewId();

    protected abstract int getLayoutId();

    /**
     * Returns null between onDestroyView and the next onCreateView, even while the field still
     * holds the old view.
     */
    public YouzanBrowserView getWebView() {
        return isViewCreated ? webView : null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            CrashReportUtils.reportException(throwable);
        }
        super.onDestroy();
    }

}
