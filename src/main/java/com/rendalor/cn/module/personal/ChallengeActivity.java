/*
 * Hosts a web page in a WebView, building its URL from the "url" extra plus session and device
 * query parameters. initViews sets the WebView field and the loading overlay. initData uses both
 * of these, so it must run after initViews; it loads the URL, configures the WebView and installs
 * the clients and the "Android" JavaScript bridge. The overlay stays visible until the page
 * reports full progress, and a load error switches it to a network-empty view a second later. The
 * page is reloaded or rebuilt on login, on a successful result for request 121, and when the
 * loading helper's login check passes.
 */
package com.rendalor.cn.module.personal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UrlParamUtils;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Map;

public class ChallengeActivity extends TitleBarActivity implements UserUtil.LoginCallback {
    private WebView webView;
    private LoadingHelper loadingView;

    /**
     * The extra is expected to already carry a query string, since loadChallengeUrl appends its
     * parameters with "&" rather than "?".
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.webView);
        // The overridden check shows the loader and reloads the page when the base check passes
        // and the helper exists. It returns true in every case.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingView != null) {
                    loadingView.showLoading();
                    webView.reload();
                }
                return true;
            }
        };
        // The loader is visible from the start and is hidden by onProgressChanged once progress
        // reaches 100.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.yoga_race);
        loadChallengeUrl();
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.personal.ChallengeActivity.initContentData()", webSetting, false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.personal.ChallengeActivity.initContentData()", webSetting, false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        // Media in the page may start without a user gesture. The call is guarded by the API level
        // where this setting was added.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        webSetting.setGeolocationEnabled(true);
        // The geolocation database and the app cache share one path under the app's files
        // directory.
        webSetting.setGeolocationDatabasePath(getFilesDir().getPath() + "/data/org.itri.html5webview/databases/");
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        // The app cache size is given in bytes, 1024000 here.
        webSetting.setAppCacheMaxSize(1024000);
        webSetting.setAppCachePath(getFilesDir().getPath() + "/data/org.itri.html5webview/databases/");
        webSetting.setSupportZoom(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setDefaultFontSize(18);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        try {
            // Compatibility mode lets an HTTPS page load some HTTP resources.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title replaces the title set earlier from the string resource.
                setMiddleTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) loadingView.hideLoading();
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to a site other than the app's own opens in the system browser, away from the page's bridge.
                if (URLUtil.isNetworkUrl(url) && !AppUtil.isAppHost(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // All other links, including the app's own hosts and non-network schemes, are
                // loaded in this WebView through the two helper calls. Returning true stops the
                // WebView's default handling, because the load has already been started here.
                WebViewTransform.loadUrl("com.rendalor.cn.module.personal.ChallengeActivity$3.shouldOverrideUrlLoading(android.webkit.WebView,java.lang.String)", view, url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The loader is shown at once and replaced by the network-empty view after 1000
                // ms, whatever the page does in between.
                loadingView.showLoading();
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.showEmptyNetworkDefault();
                    }
                }, 1000);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 121 is handled, and only a RESULT_OK result reloads the page. Other
        // codes and results do nothing here.
        switch (requestCode) {
            case 121:
                if (resultCode != RESULT_OK) return;
                webView.reload();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the activity only when no history
        // is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLogin() {
        // After login the whole URL is rebuilt, so it carries the current token from
        // MemberManager.
        loadChallengeUrl();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_challenge;
    }

    private void loadChallengeUrl() {
        // For example, an extra ending in "?id=5" gains "&app=1&sid=" followed by the token, then
        // channels, timezone, version, time and type. The time parameter in milliseconds makes
        // each built URL distinct.
        String urlParams = "app=1&sid=" + MemberManager.getInstance().getToken() +
                "&channels=" + CommonUtil.getChannelId() +
                "&timezone=" + CommonUtil.getTimeZoneOffset() +
                "&version=" + CommonUtil.getAppVersionName() +
                "&time=" + System.currentTimeMillis() +
                "&type=" + CommonUtil.getScreenType(YogaApp.getYoga());
        String challengeUrl = getIntent().getStringExtra("url") + "&" + urlParams;
        Map<String, String> params = UrlParamUtils.parseQueryParams(challengeUrl);
        // The title bar is shown only when the combined URL has need_bar equal to "1". A null
        // parse result or any other value hides it.
        boolean isNeedBar = params != null && "1".equals(params.get("need_bar"));
        if (isNeedBar) {
            showTitleBar();
        } else {
            hideTitleBar();
        }
        // When the WebView field is still null, only the title bar changes and no page is loaded.
        if (webView != null) {
            WebViewTransform.loadUrl("com.rendalor.cn.module.personal.ChallengeActivity.initUrl()", webView, challengeUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, challengeUrl);
        }
    }
}
