/*
 * Shows a live item's HTML description in an embedded web view inside a list row. The constructor
 * configures the web view once and installs a client whose error callbacks write a shared
 * load-state field. bind2 loads new HTML only when the text differs from the last one loaded,
 * resetting that state first. When a page finishes, a task scheduled 300 ms later makes the view
 * visible only if no error was recorded since that load began. An empty description hides the view
 * instead.
 */
package com.rendalor.h2.ui.live.view_holder;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveDetailDesc;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.concurrent.TimeUnit;

/**
 * 简介
 */
public class LiveDetailIntroHolder extends BasicAdapter.BasicViewHolder<Object> {

    private HTML5WebView webView;
    /**
     * -1 means no error recorded since the current load began; the error callbacks set 0 or 2, and
     * only -1 lets showIfLoaded make the view visible.
     */
    private int loadState = -1;
    /**
     * HTML most recently handed to the web view, compared on each bind so rebinding the same item
     * does not reload the page.
     */
    private String boundDesc;

    public LiveDetailIntroHolder(View itemView, Activity activity) {
        super(itemView);
        // Must run before the settings calls below, since webView is only assigned here.
        initViews(itemView);
        //初始化web
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        // Page scripts reach the bridge object, built with the given activity, under the name
        // "Android".
        webView.addJavascriptInterface(new WebViewJavascriptBridge(activity), "Android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This callback marks any error it receives, without checking the frame, so the
                // view stays at its current visibility.
                loadState = 0;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The visibility check runs 300 ms later on the main scheduler, so an error
                // reported inside that window still keeps the view from being shown.
                RxScheduler.main().createWorker().schedule(this::showIfLoaded, 300L, TimeUnit.MILLISECONDS);
                super.onPageFinished(view, url);
            }

            private void showIfLoaded() {
                if (loadState == -1 && webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a main-frame failure counts, so a failed subresource such as an image
                // leaves the state at -1 and the page can still be shown.
                if (request != null && request.isForMainFrame()) {
                    loadState = 2;
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled on every SSL error; the default handling runs only if
                // cancel throws.
                if (handler != null) {
                    try {
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            }
        });
    }

    @Override
    public void bind2(Object o, int position) {
        // Items of any other type return at once, leaving the web view as it was.
        LiveDetailDesc desc = o instanceof LiveDetailDesc ? (LiveDetailDesc) o : null;
        if (desc == null) {
            return;
        }
        if (!TextUtils.isEmpty(desc.desc)) {
            // Example: binding "<p>a</p>" twice loads it once; a later "<p>b</p>" resets the state
            // to -1 and loads again.
            if (!desc.desc.equals(boundDesc)) {
                boundDesc = desc.desc;
                loadState = -1;
                WebViewTransform.loadDataWithBaseURL("com.rendalor.h2.ui.live.view_holder.LiveDetailIntroHolder.bindPosition(java.lang.Object,int)",
                        webView, null, desc.desc, "text/html", "utf-8", null);
                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null, desc.desc, "text/html", "utf-8", null);
            }
        } else {
            // A null or empty description hides the view without loading anything or changing
            // boundDesc.
            webView.setVisibility(View.GONE);
        }
    }

    private void initViews(View itemView) {
        webView = itemView.findViewById(R.id.web_view);
    }
}
