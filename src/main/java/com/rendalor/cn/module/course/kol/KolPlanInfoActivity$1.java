/*
 * WebView client that shows the activity's contentView when a page finishes, hides it on a load
 * error, and cancels loads that hit an SSL error.
 */
package com.rendalor.cn.module.course.kol;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class KolPlanInfoActivity$1 extends WebViewClient {
    final KolPlanInfoActivity this$0;

    KolPlanInfoActivity$1(KolPlanInfoActivity KolPlanInfoActivity) {
        this.this$0 = KolPlanInfoActivity;
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String s, String s2) {
        if (this.this$0.contentView != null) {
            // 8 is View.GONE; a null contentView is skipped.
            this.this$0.contentView.setVisibility(8);
        }
        super.onReceivedError(webView, i, s, s2);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        if (this.this$0.contentView != null) {
            // 0 is View.VISIBLE, so the content shows again once any later page load completes,
            // even after an earlier error.
            this.this$0.contentView.setVisibility(0);
        }
        super.onPageFinished(webView, str);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        if (sslErrorHandler != null) {
            try {
                // The load is cancelled; super is called only if cancel throws.
                sslErrorHandler.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        }
    }
}
