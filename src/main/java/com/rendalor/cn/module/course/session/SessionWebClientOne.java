/*
 * WebViewClient for the activity's firstWebView that hides the view when a load error is reported
 * and shows it again when a page finishes. SSL errors are answered by cancelling the load, and the
 * base handler runs only if cancel throws.
 */
package com.rendalor.cn.module.course.session;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SessionWebClientOne extends WebViewClient {
    final SessionDetailActivity activity;

    SessionWebClientOne(SessionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String errorUrl) {
        // Each callback checks the view for null before changing its visibility, because the field
        // may not be set when the client fires.
        if (activity.firstWebView != null) {
            activity.firstWebView.setVisibility(View.GONE);
        }
        super.onReceivedError(webView, errorCode, description, errorUrl);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (activity.firstWebView != null) {
            activity.firstWebView.setVisibility(View.VISIBLE);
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
