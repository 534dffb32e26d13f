/*
 * Shows a web page in a WebView inside a pull-to-refresh layout, with an overlay that switches
 * between loading, error and content. initData wires the views, configures the WebView, loads the
 * URL from the fragment arguments (or the shop URL if there is none) and then binds the refresh
 * listener. A custom WebViewClient decides which links stay in this WebView and which are handed
 * to Navigator, and it drives the overlay through the failedUrl field. The page is also driven
 * from native code: resume and pause call page hooks, a pending JS callback receives the session
 * id, and pull-to-refresh calls the page's refreshPage function instead of reloading.
 */
package com.rendalor.cn.module.youzan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.Navigator;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.module.order.MyOrderActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.loading.LoadingOverlay;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.AppUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import io.reactivex.annotations.NonNull;

@NBSInstrumented
public class ShopYogaSpecialFragment extends ShopYogaBaseWebViewFragment implements UserUtil.LoginCallback,OnRefreshListener{

    private com.rendalor.cn.widget.ExtendedWebView webView2;
    private SmartRefreshLayout refreshLayout;
    private LoadingOverlay loadingHelper;
    private String failedUrl = "";
    private boolean callbackPending = false;
    private String callbackName = "";

   /**
    * Stores pageUrl under "shop_url_key", which is the key buildUrl reads back; createArguments
    * builds the same bundle for callers that create the fragment themselves.
    */
   public static ShopYogaSpecialFragment newInstance(@NonNull String pageUrl){
       ShopYogaSpecialFragment fragment = new ShopYogaSpecialFragment();
       Bundle bundle = new Bundle();
       bundle.putString("shop_url_key",pageUrl);
       fragment.setArguments(bundle);
       return fragment;
   }

  public static Bundle createArguments(@NonNull String pageUrl){
      Bundle bundle = new Bundle();
      bundle.putString("shop_url_key",pageUrl);
      return bundle;
  }

    /**
     * setupViews must run first, because configureWebView, loadPageUrl and bindRefreshListener all
     * use webView2 and refreshLayout, which it assigns.
     */
    @Override
    public void initData() {
        setupViews(getView());
        initContent();
        bindRefreshListener();
    }

    private void setupViews(View rootView){
        if (null == rootView){
            return;
        }
        webView2 = getWebView();
        if (null != webView2){
            webView2.setWebViewCallback(getWebViewCallback());
        }
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swl_special_webview);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        loadingHelper = new LoadingOverlay(rootView,R.id.sy_special_webview) {
            @Override
            public boolean onRetry() {
                // Reloads only when the base retry returns true and a failing URL was recorded,
                // reusing the URL captured in onReceivedError. It returns true in every case.
                if (super.onRetry() && null != loadingHelper){
                    if (!TextUtils.isEmpty(failedUrl)&& webView2!=null){
                        loadingHelper.showLoading();
                        webView2.loadUrl(AppUtil.buildUrl(failedUrl));
                    }
                }
                return true;
            }
        };
    }

    private void initContent(){
        configureWebView();
        loadPageUrl();
    }

    private void bindRefreshListener(){
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView2 != null) {
            // The flag is set by setCallback and is cleared after one delivery, so the callback
            // runs once. For example, callbackName "onSid" and sid "abc" produce
            // javascript:onSid("abc").
            if (callbackPending) {
                String js = "javascript:" + callbackName + "(\"" + UserUtil.getSid() + "\")";
                webView2.loadUrl(js);
                callbackPending = false;
            }
            // Runs on every resume and is paired with webViewDidDisAppear in onPause, so the page
            // can track when it is visible.
            webView2.loadUrl("javascript:webViewDidAppear()");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView2 != null) {
            webView2.loadUrl("javascript:webViewDidDisAppear()");
        }
    }

    private void configureWebView(){
        if (null == webView2){
            return;
        }
        webView2.getSettings().setBuiltInZoomControls(false);
        // Together with LOAD_NO_CACHE, this makes each load fetch from the network.
        webView2.getSettings().setAppCacheEnabled(false);
        webView2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView2.getSettings().setJavaScriptEnabled(true);
        WebViewJavascriptBridge webViewJavascriptBridge = new WebViewJavascriptBridge(this);
        // Page scripts reach the bridge through the global object named "Android".
        webView2.addJavascriptInterface(webViewJavascriptBridge, "Android");
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView2.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView2.setWebViewClient(new NBSWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty url falls through to the default handling at the end.
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains(ApiUrls.getHomePageUrl())) { //跳转到首页
                       // Inside the coupon or order activities, a link to the home page closes
                       // that activity and opens FrameworkActivity instead. Elsewhere, the home
                       // page loads in place after passing through AppUtil.buildUrl.
                       if (getActivity() instanceof MyCouponActivity || getActivity() instanceof MyOrderActivity){
                           getActivity().finish();
                           Intent intent = FrameworkActivity.createIntent(getContext(), 3, 1);
                           startActivity(intent);
                           return true;
                       }
                        return super.shouldOverrideUrlLoading(view, AppUtil.buildUrl(url));
                    }
                    if (getActivity() instanceof MyCouponActivity || getActivity() instanceof MyOrderActivity){
                        return super.shouldOverrideUrlLoading(view, AppUtil.buildUrl(url));
                    }
                    // Outside the coupon and order activities, any link that is not the home page
                    // opens through Navigator. Returning true stops this WebView from loading it.
                    Navigator.openUrl(getContext(), url, 0, false,false);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, AppUtil.buildUrl(url));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Recording the URL lets onRetry reload it, and it stops onPageFinished from
                // replacing the error overlay with content.
                failedUrl = failingUrl;
                loadingHelper.showError();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at the start of each page, so a successful load after an error shows
                // content again.
                failedUrl = "";
                loadingHelper.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the refresh spinner that onRefresh started, whether or not the page failed.
                refreshLayout.finishRefresh();
                if (TextUtils.isEmpty(failedUrl))
                    loadingHelper.showContent();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled on an SSL error. The default handler runs only if cancel
                // throws.
                if (null != handler){
                    try {
                        handler.cancel();
                    }catch (Exception e){
                        e.printStackTrace();
                        super.onReceivedSslError(view, handler, error);
                    }
                }
            }
        });
    }

    public void scrollToTop(){
        if (null == webView2){
            return;
        }
        webView2.scrollTo(0,0);
        webView2.flingScroll(0,0);
    }

    public void setRefreshEnabled(boolean enabled){
        if (null != refreshLayout){
            refreshLayout.setEnableRefresh(enabled);
        }
    }

    private void loadPageUrl(){
        if (null == webView2){
            return;
        }
        webView2.loadUrl(buildUrl());
    }

    public void setCallback(String callback) {
        // The pending flag is set before parsing, so even if the JSON fails to parse, onResume
        // still fires with the previous callbackName. optString gives "" when the "callback" key
        // is absent.
        callbackPending = true;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(callback);
            callbackName = jsonObject.optString("callback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogin() {
        if (null == webView2){
            return;
        }
        // Sends the session id to the page at once and then refreshes the page. callbackPending is
        // left as it is, so a pending callback also fires on the next resume.
        String js = "javascript:"+callbackName+"(\"" + UserUtil.getSid() + "\")";
        webView2.loadUrl(js);
        onRefresh(refreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout l) {
        // A new Handler posts to the calling thread's looper, so the JS call runs after the
        // current refresh callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (null != webView2){
                    String js = "javascript:refreshPage(\"" + buildUrl() + "\")";
                    webView2.loadUrl(js);
                }
            }
        });
    }

    private String buildUrl() {
        Bundle bundle = getArguments();
        String url = "";
        if (bundle != null) {
            url = bundle.getString("shop_url_key");
        }

        // Falls back to the shop URL when the arguments are missing or the stored URL is empty.
        // Either URL then passes through AppUtil.buildUrl.
        url = TextUtils.isEmpty(url) ? ApiUrls.getShopUrl() : url;

        return AppUtil.buildUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView2 != null) {
            // Pausing before destroy stops page activity before the WebView is released.
            webView2.onPause();
            webView2.destroy();
        }
    }

    @Override
    protected int getWebViewId() {
        return R.id.sy_special_webview;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_shop_yoga_special;
    }
}
