/*
 * WebView client for the detail page that hides the progress view once loading ends, whether the
 * page finished or failed. It also cancels any load that hits an SSL error.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class YogaSchoolDetailActivity$2 extends WebViewClient {
    final YogaSchoolDetailActivity detailActivity;

    YogaSchoolDetailActivity$2(YogaSchoolDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The null check lets callbacks that arrive before the progress view exists pass without
        // error.
        if (this.detailActivity.webProgress != null) {
            this.detailActivity.webProgress.setVisibility(8);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (this.detailActivity.webProgress != null) {
            this.detailActivity.webProgress.setVisibility(8);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops loading the resource that failed the certificate check. The base handler
        // is called only if cancel throws, and a null handler leaves the error unanswered.
        if (handler != null) {
            try {
                handler.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedSslError(view, handler, error);
            }
        }
    }
}
