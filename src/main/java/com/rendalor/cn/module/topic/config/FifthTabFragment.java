/*
 * Shows the page linked by a configured tab inside a WebView, and sends link taps within that page
 * to a separate browser screen. newInstance stores the tab in the arguments under "data".
 * onCreateView binds the view and builds the loading helper; then initWebView reads the tab back
 * and configures the WebView, and only after that does loadContent start the load, so this order
 * must hold. loadFailed is shared between loadContent, which clears it, and the WebViewClient
 * callbacks: an error sets it, so the onPageFinished that follows leaves the error view in place.
 * A page view is tracked each time the fragment becomes visible.
 */
package com.rendalor.cn.module.topic.config;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.FixedWebView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FifthTabFragment extends BasicFragment {

    private LoadingHelper loadingView;
    private FixedWebView webView;
    private ClientConfig.YogaCircleTbCropTab tab = null;
    private boolean loadFailed;

    public static FifthTabFragment newInstance(ClientConfig.YogaCircleTbCropTab tab) {
        FifthTabFragment fragment = new FifthTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fr_yule_fifth, container, false);
        bindViews(rootView);
        // The helper's login check is overridden to reload the page when the base check passes.
        // The null check skips the reload while loadingView is still unassigned, and the method
        // returns true in every case.
        loadingView = new LoadingHelper(rootView, R.id.fl_root) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadContent();
                }
                return true;
            }
        };
        initWebView();
        loadContent();
        return rootView;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        trackPage();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPage();
    }

    private void trackPage() {
        AnalyticsUtil.trackPageViewLegacy("177", "");
    }

    private void bindViews(View rootView) {
        webView = rootView.findViewById(R.id.web_view);
    }

    private void initWebView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The tab is read here, before loadContent runs. A missing bundle leaves tab null, and
            // loadContent then shows the empty view.
            tab = (ClientConfig.YogaCircleTbCropTab) bundle.getSerializable("data");
        }
        webView.setScrollListener(provideScrollListener());
        webView.getSettings().setBuiltInZoomControls(false);
        // With the application cache off and LOAD_NO_CACHE set, each load skips the cache and
        // fetches from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.topic.config.FifthTabFragment.initContentData()", webView.getSettings(), false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.topic.config.FifthTabFragment.initContentData()", webView.getSettings(), false);
        // Page scripts reach the bridge as the global object "Android". This depends on JavaScript
        // being enabled just above.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
        //SDK21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置或获得WebView是否允许加载多种模式 URL（相对来说安全与不安全的模式）
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every non-empty URL the page navigates to opens in a separate browser screen,
                // and the WebView stays on its current page.
                if (!TextUtils.isEmpty(url)) {
                    ActivityRouter.openWebBrowser(getContext(), url, false, view.getTitle(), 0, 0, false);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The flag is set here so that the onPageFinished which still follows an error
                // does not show the WebView again.
                loadFailed = true;
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.showEmptyNetworkDefault();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed) {
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    if (loadingView != null) {
                        loadingView.hideLoading();
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the page whose certificate check failed from
                // loading. No error view is shown from this callback.
                if (handler != null) {
                    handler.cancel();
                }

            }
        });
    }

    private void loadContent() {
        // The flag is cleared before each attempt, so a retry through the login check can succeed
        // after an earlier failure. The loading view stays until onPageFinished hides it.
        loadFailed = false;
        loadingView.showLoading();
        // With no tab, or with an empty link, nothing is loaded and the network-empty view is
        // shown instead.
        if (tab != null && !TextUtils.isEmpty(tab.link)) {
            WebViewTransform.loadUrl("com.rendalor.cn.module.topic.config.FifthTabFragment.showWebView()", webView, tab.link);
            SensorsDataAutoTrackHelper.loadUrl2(webView, tab.link);
        } else {
            loadingView.showEmptyNetworkDefault();
        }
    }
}
