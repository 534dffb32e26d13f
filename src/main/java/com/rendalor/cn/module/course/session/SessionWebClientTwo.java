/*
 * WebViewClient for the activity's secondWebView that hides the view on a load error and shows it
 * when a page finishes. SSL errors are answered by cancelling the load, and the base handler runs
 * only if cancel throws.
 */
package com.rendalor.cn.module.course.session;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SessionWebClientTwo extends WebViewClient {
    final SessionDetailActivity activity;

    SessionWebClientTwo(SessionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String errorUrl) {
        if (this.activity.secondWebView != null) {
            this.activity.secondWebView.setVisibility(View.GONE);
        }
        super.onReceivedError(webView, errorCode, description, errorUrl);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // onPageFinished also runs after a failed load, so a page that errored can become visible
        // again here.
        if (this.activity.secondWebView != null) {
            this.activity.secondWebView.setVisibility(View.VISIBLE);
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (sslErrorHandler != null) {
            try {
                sslErrorHandler.cancel();
            } catch (Exception exception) {
                exception.printStackTrace();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }
    }
}
