/*
 * WebView client that refuses pages whose SSL certificate fails validation. It cancels the handler
 * so the load stops. If cancel throws, it logs the exception and falls back to WebViewClient's
 * default handling, which also cancels.
 */
package com.rendalor.cn.module.paysvip;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SVipBuyActivity$1 extends WebViewClient {
    final SVipBuyActivity activity;

    SVipBuyActivity$1(SVipBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // With a null handler, nothing is done.
        if (handler != null) {
            try {
                // Do not load pages whose certificate failed validation
                handler.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                super.onReceivedSslError(view, handler, error);
            }
        }

    }
}
