/*
 * Opens a partner's membership page in a WebView and watches for navigation to the record's
 * redirect address. When that happens, it turns the redirect's query parameters into a claim
 * request to the server. onCreate builds the WebView before it reads the record, then
 * loadReceiveUrl loads the record's receiveUrl with the loading view shown. The WebViewClient
 * routes every navigation: redirect URLs go to handleRedirect, links to other hosts go to the
 * system browser, and all others load in the same view. pageError is reset on each load and set by
 * onReceivedError, and it keeps onPageFinished from revealing a page that failed.
 */
package com.rendalor.h2.ui.members.union;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.widget.FixedWebView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.UnionMembers;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.plugin.droidassist.LogTransform;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.request.PostRequest;

import io.reactivex.disposables.Disposable;

public class UnionMembersExchangeWebActivity extends BasicActivity {
    private FixedWebView webView;
    private LoadingHelper loadingHelper;

    private UnionMembers.RecordList recordList;
    /**
     * Once set, this flag stays set until loadReceiveUrl clears it, so a failed page remains
     * hidden behind the empty-network view until the next reload.
     */
    private boolean pageError;

    public static Intent createIntent(Context context, UnionMembers.RecordList recordList) {
        Intent intent = new Intent();
        intent.setClass(context, UnionMembersExchangeWebActivity.class);
        intent.putExtra(UnionMembers.RecordList.class.getName(), recordList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_members_exchange_web);
        initWebView();

        recordList = (UnionMembers.RecordList) getIntent().getSerializableExtra(UnionMembers.RecordList.class.getName());
        if (recordList == null) {
            finish();
            return;
        }

        loadReceiveUrl();
    }

    private void initWebView() {
        // The helper is tied to the WebView's id. Its isUserLoggedIn override reloads the receive
        // page whenever the base check passes, and it returns true in every case. The
        // loadingHelper field is assigned only after this constructor returns, so any call made
        // while the helper is still being built skips the reload.
        loadingHelper = new LoadingHelper(this, R.id.web_view) {
            @Override
            public boolean isUserLoggedIn() {
                if (super.isUserLoggedIn() && loadingHelper != null) {
                    loadReceiveUrl();
                }
                return true;
            }
        };
        webView = findViewById(R.id.web_view);
        webView.setScrollListener(provideScrollListener());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewTransform.setAllowFileAccess("com.rendalor.h2.ui.members.union.UnionMembersExchangeWebActivity.initView()", webView.getSettings(), false);
        WebViewTransform.setSavePassword("com.rendalor.h2.ui.members.union.UnionMembersExchangeWebActivity.initView()", webView.getSettings(), false);
        // JavaScript must be enabled for pages to reach this bridge, which is exposed to them
        // under the name Android.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogTransform.d("com.rendalor.h2.ui.members.union.UnionMembersExchangeWebActivity$2.shouldOverrideUrlLoading(android.webkit.WebView,java.lang.String)",
                        UnionMembersExchangeWebActivity.class.getName(), "url:" + url);
                try {
                    // Any URL that does not start with the record's redirectUrl is treated as
                    // ordinary navigation. With no record, or an empty redirectUrl, every URL is
                    // treated that way.
                    if (recordList == null
                            || TextUtils.isEmpty(recordList.redirectUrl)
                            || !url.startsWith(recordList.redirectUrl)) {
                        // A link to a site other than the app's own and the partner page's opens in the system browser.
                        String host = Uri.parse(url).getHost();
                        // A URL leaves the app only when it is http or https, is not an app host,
                        // and has a host different from receiveUrl's host, compared ignoring case.
                        // For example, with receiveUrl on partner.example.com, a link to
                        // other.example.com opens in the browser while partner.example.com/terms
                        // stays here.
                        if (URLUtil.isNetworkUrl(url) && !AppUtil.isAppHost(url)
                                && (recordList == null || host == null || !host.equalsIgnoreCase(Uri.parse(recordList.receiveUrl).getHost()))) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            return true;
                        }
                        // Loading the URL here and returning true keeps the navigation in this
                        // WebView, through the same load path that loadReceiveUrl uses.
                        WebViewTransform.loadUrl("com.rendalor.h2.ui.members.union.UnionMembersExchangeWebActivity$2.shouldOverrideUrlLoading(android.webkit.WebView,java.lang.String)", view, url);
                        SensorsDataAutoTrackHelper.loadUrl2(view, url);
                        return true;
                    }
                    // A matched redirect is never loaded. The true returned below stops the
                    // WebView from following it while handleRedirect claims the membership.
                    handleRedirect(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true in every branch, even after an exception, means the WebView never
                // follows a URL on its own.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error is recorded so that the onPageFinished for the failed load does not
                // show the WebView again.
                pageError = true;
                if (webView != null) {
                    webView.setVisibility(View.GONE); //隐藏webView，显示缺省图
                }
                if (loadingHelper != null) {
                    loadingHelper.showEmptyNetworkDefault();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!pageError) {
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    if (loadingHelper != null) {
                        loadingHelper.hideLoading();
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the request keeps a page with a certificate error from loading. The
                // default handling runs only if cancel itself throws.
                if (handler != null) {
                    try {
                        handler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            }
        });
    }

    private void loadReceiveUrl() {
        // The flag is reset before each load so that an error from an earlier attempt does not
        // keep this one hidden.
        pageError = false;
        loadingHelper.showLoading();
        FixedWebView webView = this.webView;
        String url = recordList.receiveUrl;
        WebViewTransform.loadUrl("com.rendalor.h2.ui.members.union.UnionMembersExchangeWebActivity.showWebView()", webView, url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    //访问自己的接口，领取成功
    //把多余的?替换为&，正确的拼接参数
    private void handleRedirect(String url) {
        String trueUrl = url.replaceFirst("\\?", "#").replaceAll("\\?", "&").replaceFirst("#", "\\?");
        LogTransform.d("com.rendalor.h2.ui.members.union.UnionMembersExchangeWebActivity.receiveUnionMember(java.lang.String)",
                UnionMembersExchangeWebActivity.class.getName(), "receiveUnionMember-url:" + trueUrl);
        HttpParams params = new HttpParams();
        Uri uri = Uri.parse(trueUrl);
        // Only the keys the record lists are copied. A key that is absent or empty in the redirect
        // is left out rather than sent blank.
        for (String key : recordList.getPartnerParamKeys()) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }
        // The record's order and product ids are sent with every claim, whatever the redirect
        // contains.
        params.put("order_id", recordList.orderId);
        params.put("union_product_id", recordList.partnerProductId);
        // The request goes to the same claim endpoint as receiveUnionMember in the mobile-number
        // screen, with the same outcomes. Success closes this screen, and failure shows the
        // server's message while leaving the page open.
        setLoading(true);
        ((PostRequest) YogaHttp.post("user/thirdparty/receiveUnionMember")
                .params(params))
                .execute(this.getLifecycleTransformer(), new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String o) {
                        setLoading(false);
                        finish();
                    }

                    @Override
                    public void onFail(ApiException exception) {
                        setLoading(false);
                        ToastUtil.show(exception.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }
}
