/*
 * Shows a web page inside a WebView with a back button and a loading overlay. onCreate adds
 * session, channel, time-zone, version, time and device-type query parameters to the URL from the
 * "url" extra. It then loads the page, configures the settings and attaches the clients. The
 * overlay stays up until progress hits 100, turns into a network-error view after a load error,
 * and its retry reloads the page. Links on the base URL's host stay in the WebView and all others
 * go out as ACTION_VIEW intents. Page script reaches back through the "Android" bridge, whose
 * external-link call starts a screen with REQ_NONE, and an OK result for that code reloads the
 * page.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.utils.CommonUtil;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ChallengeActivity extends BasicActivity {
    private WebView mWebView;
    private YogaLoadingView mYogaLoadingView;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mNext;
    /**
     * Request code shared by the bridge's external-link call and onActivityResult, which reloads
     * the page only for this code.
     */
    private static final int REQ_NONE = 0x79;
    /**
     * onCreate joins extra parameters with "&", so the url should already hold a query part; for
     * example ".../race?id=3" becomes ".../race?id=3&app=1&sid=...".
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    private void assignViews() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setVisibility(View.INVISIBLE);
        mTitle.setText(R.string.yoga_race);
        mWebView = (WebView) findViewById(R.id.webView);
        // The overlay is bound to the WebView's id; retry reloads only when the base handler
        // returns true, and the override always reports the retry as handled.
        mYogaLoadingView = new YogaLoadingView(this, R.id.webView) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry() && mYogaLoadingView != null) {
                    mYogaLoadingView.showLoading();
                    mWebView.reload();
                }
                return true;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        assignViews();
        // The time parameter is read at creation, so each new screen requests a different URL.
        String data = "app=1&sid=" + MemberManager.getInstance().getSid() + "&channels=" + ConstServer.CHANNELSVALUE + "&timezone=" + CommonUtil.getTimeZoneText() + "&version=" + CommonUtil.getVersionName() + "&time=" + System.currentTimeMillis() + "&type=" + CommonUtil.getDeviceType(Yoga.getInstance());
        String url = getIntent().getStringExtra("url") + "&" + data;
        // throttleFirst passes the first tap and drops the others for one second, so a burst of
        // taps triggers one back press.
        RxView.clicks(mBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new RxView.Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                onBackPressed();
            }
        });
        mYogaLoadingView.showLoading();
        // the full url carries the session id, so only the base url is logged
        Logger.d(getIntent().getStringExtra("url"));
        mWebView.loadUrl(url);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture is only called on API 17 and above.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings
                .setGeolocationEnabled(true);
        // Geolocation data and the app cache below share one directory under the app's files dir.
        webSettings
                .setGeolocationDatabasePath(getFilesDir().getPath()
                        + "/data/org.itri.html5webview/databases/");
        webSettings
                .setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings
                .setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings
                .setAppCacheEnabled(true); // HTML5 API flag
        // Cap of 1,024,000 bytes for the HTML5 app cache.
        webSettings.setAppCacheMaxSize(1024000L);
        webSettings.setAppCachePath(getFilesDir().getPath()
                + "/data/org.itri.html5webview/databases/"); // HTML5 API for setting
        // the storage path
        webSettings.setSupportMultipleWindows(true);//支持多窗口
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSettings.setDefaultFontSize(18);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // block mixed scripts and frames, keep mixed images
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The overlay is only hidden at full progress, so a stalled load leaves it
                // showing.
                if (newProgress == 100) {
                    mYogaLoadingView.hideLoading();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hosts are compared case-insensitively with the base URL's host; if that host is
                // null, every link goes external.
                Uri target = Uri.parse(url);
                String host = Uri.parse(getIntent().getStringExtra("url")).getHost();
                if (host != null && host.equalsIgnoreCase(target.getHost())) {
                    // Returning true below means the WebView won't load on its own, so same-host
                    // links are loaded here explicitly.
                    view.loadUrl(url);
                } else {
                    try {
                        // startActivity throws when no app handles the URI; the exception is
                        // caught so the screen stays open.
                        ChallengeActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
                // Shows loading first, then switches to the error view 1000 ms later; its retry
                // reloads via the override above.
                mYogaLoadingView.showLoading();
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mYogaLoadingView.showNetError();
                    }
                }, 1000);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Page script reaches the @JavascriptInterface methods below as window.Android.
        mWebView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_NONE:
                if (resultCode == Activity.RESULT_OK) {
                    mWebView.reload();
                }
                break;
        }
    }

    /**
     * The context argument is not kept; the methods reach the activity through
     * ChallengeActivity.this.
     */
    private class WebViewJavascriptBridge {
        public WebViewJavascriptBridge(Context context) {
        }

        @JavascriptInterface
        public void refreshPageSuccess(String data) {
            Logger.d(data);
        }

     /*
    *  tapYogaList     tapYogaList（点击瑜伽动作）
    */

        @JavascriptInterface
        public void tapYogaList(String data) {
            Logger.d(data);
        }

         /*
    *  mobileOpenExternalLink     打开外部链接
    */

        @JavascriptInterface
        public void mobileOpenExternalLink(String data) {
            Logger.d(data);
            try {
                // Expects JSON such as {"link":"..."}; optString gives "" when the key is absent,
                // and malformed JSON throws and is only printed. Passing REQ_NONE lets an OK
                // result reload this page.
                JSONObject jsonObject = new JSONObject(data);
                String link = jsonObject.optString("link");
                Dispatch.enterCocahWebBrowser(ChallengeActivity.this, link, false, "", 0, REQ_NONE,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
