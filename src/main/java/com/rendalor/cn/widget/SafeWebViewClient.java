package com.rendalor.cn.widget;

import android.webkit.WebViewClient;

/**
 * The client of the app's plain web views: links open in the view itself, and a page whose
 * certificate fails is refused, as WebViewClient itself does.
 */
public class SafeWebViewClient extends WebViewClient {
}
