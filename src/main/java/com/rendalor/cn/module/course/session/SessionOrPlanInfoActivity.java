/*
 * Shows the HTML description passed in the htmlDesc intent extra inside a web view under a
 * toolbar. onCreate binds the views and reads the extra before setting up the web view, and setup
 * is skipped when the extra is missing or empty. The web view runs without zoom controls or
 * caching and with JavaScript on. It is hidden when loading fails and shown at 60% opacity once a
 * page finishes. onDestroy pauses and destroys it.
 */
package com.rendalor.cn.module.course.session;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SessionOrPlanInfoActivity extends BasicActivity {
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private HTML5WebView webView;
    private String htmlDesc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_session_or_plan_info);
        // Order matters: initWebView needs webView from initViews and htmlDesc from readIntent.
        initViews();
        readIntent();
        initWebView();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        // This becomes null when the extra is absent; the TextUtils.isEmpty check in initWebView
        // covers both null and empty.
        htmlDesc = intent.getStringExtra("htmlDesc");
    }

    private void initWebView() {
        if (TextUtils.isEmpty(htmlDesc)){
            return;
        }
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        /**webView安全加固方式**/
        WebViewTransform.setAllowFileAccess(
                "com.rendalor.cn.module.course.session.SessionOrPlanInfoActivity.initHtmlWebView()"
                , webView.getSettings(), false);
        //关闭webview保存密码
        WebViewTransform.setSavePassword(
                "com.rendalor.cn.module.course.session.SessionOrPlanInfoActivity.initHtmlWebView()"
                , webView.getSettings(), false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    webView.setAlpha(0.6f);
                }
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (handler != null) {
                    // 证书校验失败时不加载
                    handler.cancel();
                }
            }
        });
        /**webView安全加固方式**/
        WebViewTransform.loadDataWithBaseURL(
                "com.rendalor.cn.module.course.session.SessionOrPlanInfoActivity.initHtmlWebView()"
                ,webView, "", htmlDesc, "text/html", "utf-8", null);
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, "", htmlDesc, "text/html", "utf-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView == null) {
                return;
            }
            // The view is hidden and paused before destroy. Setting the field to null makes the
            // client callbacks' null checks skip events that arrive afterwards, and the catch
            // keeps a failure here from escaping onDestroy.
            webView.setVisibility(View.GONE);
            webView.onPause();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        webView = findViewById(R.id.wv_info);
    }

}
