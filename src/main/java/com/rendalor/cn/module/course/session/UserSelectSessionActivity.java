/*
 * Shows the page from ApiUrls.getUserSelectSessionUrl in an HTML5WebView, with a LoadingLayout
 * overlay that follows its load. The WebViewClient shows loading when a page starts, hides it when
 * the page finishes unless an error arrived, and on an error records the failing URL and shows the
 * failure view. Retry from the failure view reloads that URL once. The start button opens the main
 * activity and closes this screen.
 */
package com.rendalor.cn.module.course.session;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityNavigator;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.loading.LoadingLayout;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UserSelectSessionActivity extends TitleBarActivity implements View.OnClickListener {

    private HTML5WebView html5WebView;
    private TextView tvStartSelectSession;
    private LoadingLayout loadingLayout;
    /**
     * Set on a load error and cleared when the next page starts, so onPageFinished, which still
     * runs after an error, leaves the failure view in place.
     */
    private boolean isloadFailed = false;
    private String finishUrl = "";//记录上次加载失败的url

    @Override
    public void initViews() {
        html5WebView = this.findViewById(R.id.wv_start_select_session);
        tvStartSelectSession = this.findViewById(R.id.tv_start_select_session);
        // Reloads only when the base handleRetry returns true, yet returns true in either case.
        loadingLayout = new LoadingLayout(this, R.id.rl_root_layout) {
            @Override
            public boolean handleRetry() {
                if (super.handleRetry()) {
                    if (loadingLayout != null) {
                        loadingLayout.showLoading();
                        loadUrl();
                    }
                    return true;
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        setTitleBarTitle(R.string.cn_start_select_session_title_text);
       initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        html5WebView.getSettings().setBuiltInZoomControls(false);
        html5WebView.getSettings().setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE set, the page is always fetched from the
        // network.
        html5WebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        html5WebView.getSettings().setJavaScriptEnabled(true);
        html5WebView.getSettings().setAllowFileAccessFromFileURLs(false);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.course.session.UserSelectSessionActivity.initHtmlWebView()",html5WebView.getSettings(),false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.course.session.UserSelectSessionActivity.initHtmlWebView()",html5WebView.getSettings(),false);
        html5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //混合模式
            html5WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        html5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isloadFailed = true;
                finishUrl = failingUrl;
                loadingLayout.showLoadFailed();
            }

            /**
             * 页面正在加载时
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isloadFailed = false;
                loadingLayout.showLoading();
            }

            /**
             * 页面加载完成后调
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isloadFailed){
                    loadingLayout.hideLoading();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so such a page fails rather than
                // loading; the superclass handler runs only if cancel throws.
                if (handler!=null){
                    try {
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        super.onReceivedSslError(view, handler, error);
                    }

                }
            }
        });
        html5WebView.setVisibility(View.VISIBLE);
        WebViewTransform.loadUrl("com.rendalor.cn.module.course.session.UserSelectSessionActivity.initHtmlWebView()",html5WebView,ApiUrls.getUserSelectSessionUrl());

    }

    /**
     * Reloads the last failed URL and then clears it, so a second retry with no new error loads
     * nothing; if no URL was recorded, nothing is loaded.
     */
    private void loadUrl() {
        if (html5WebView!=null && !TextUtils.isEmpty(finishUrl)){
            WebViewTransform.loadUrl("com.rendalor.cn.module.course.session.UserSelectSessionActivity.initLoadUrl()",html5WebView,finishUrl);
            finishUrl = "";
        }
    }

    @Override
    public void bindListeners() {
        tvStartSelectSession.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Opens the main activity with 0 and false and closes this screen; the click is then
        // reported to Sensors Data for whichever view was clicked.
        if (view.getId() == R.id.tv_start_select_session) {
            ActivityNavigator.startMainActivity(this,0,false);
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_select_session;
    }
}
