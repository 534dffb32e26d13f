package com.rendalor.cn.components.titlebar;

import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;

import org.json.JSONObject;

/**
 * A title bar page that shows a web page. The page loads its address in getPageSource, once the
 * web view is made (onWebViewCreated) and its other data asked for (getSearchGroups).
 */
public class WebViewActivity extends TitleBarActivity {

    private HTML5WebView webView;

    @Override
    protected View onCreateContentView(ViewGroup page) {
        webView = new HTML5WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
        return webView;
    }

    @Override
    protected void initViews() {
        onWebViewCreated();
    }

    @Override
    protected void initData() {
        getSearchGroups();
        getPageSource();
    }

    public HTML5WebView getWebView() {
        return webView;
    }

    /** Called once the web view is made, before anything loads in it. */
    protected void onWebViewCreated() {
    }

    /** Asks for what the page needs besides its address. */
    protected void getSearchGroups() {
    }

    /** Loads the page's address into the web view. */
    protected void getPageSource() {
    }

    public void setTitleBarBackgroundColor(int colorRes) {
        getTitleBarLayout().setBackgroundColor(getResources().getColor(colorRes));
    }

    /** Answers the page's callback with the network: 0 none, 1 mobile, 2 wifi. */
    public void onGetOnline(String args) {
        try {
            String callback = new JSONObject(args).optString("callback");
            NetworkInfo info = CommonUtil.getActiveNetwork(this);
            int status = info == null || !info.isConnected() ? 0 : "wifi".equals(CommonUtil.getNetType()) ? 2 : 1;
            webView.loadUrl("javascript:" + callback + "(" + status + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
