/*
 * Shows up to three HTML intro snippets in web views and scrolls to the one named by the index
 * extra once each has finished or failed. initViews reads the same extras as the online page,
 * shows loading when index is above 1 and attaches clients that report to onWebViewLoaded.
 * initData loads the snippets and marks views with no snippet as loaded. When all three flags are
 * set, getSearchGroups scrolls to the target view's top and hides the loading overlay. Unlike the
 * online page there is no video and no screen-height offset.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.TeacherWithYouBean;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class KnowUnderlineTrainingActivity extends TitleBarActivity {
    //查找group的位置，0代表不查找
    private int index;
    //intro item的个数
    private int count;
    //3条介绍，各显示是否完成
    private boolean webView1Loaded, webView2Loaded, webView3Loaded;
    //数据
    private TeacherWithYouBean.IntroInfo introInfo;
    /**
     * Shown only for index above 1 and hidden by getSearchGroups.
     */
    private LoadingHelper loadingView;
    private ScrollView scrollView;
    /**
     * Numbered 1 to 3 to match setupWebView codes and intro_list positions 0 to 2.
     */
    private HTML5WebView webView1, webView2, webView3;


    @Override
    public int getContentLayout() {
        return R.layout.act_know_underline_training;
    }


    @Override
    public void initViews() {
        // Fills the view fields that every later step uses.
        getPageSource();
        PersistenceUtils.putBoolean("has_go_to_know_training", true);
        if (getIntent() != null && getIntent().getExtras() != null) {
            index = getIntent().getIntExtra("index", 0);
            // count only decides whether the title is set; the default 3 sets it.
            count = getIntent().getIntExtra("count", 3);
            introInfo = (TeacherWithYouBean.IntroInfo) getIntent().getSerializableExtra("intro_info");
        }
        loadingView = new LoadingHelper(this, R.id.rl_root_layout);
        updateTitleStyle();
        if (index > 1) {
            loadingView.showLoading();
        }
        // The clients must be attached before content loads, or a finish event is lost and the
        // all-loaded check never passes.
        setupWebView(webView1, 1);
        setupWebView(webView2, 2);
        setupWebView(webView3, 3);
    }

    @Override
    protected void initData() {
        if (introInfo != null && introInfo.intro_list != null) {
            // Only the first three entries are shown. If fewer arrive, the remaining views are
            // counted as loaded below.
            for (int i = 0; i < introInfo.intro_list.size(); i++) {
                String html = introInfo.intro_list.get(i).intro_content;
                switch (i) {
                    case 0:
                        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.yogaschool.KnowUnderlineTrainingActivity.initContentData()",
                                webView1, "", html, "text/html", "utf-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView1, "", html, "text/html", "utf-8", null);
                        break;
                    case 1:
                        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.yogaschool.KnowUnderlineTrainingActivity.initContentData()",
                                webView2, "", html, "text/html", "utf-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView2, "", html, "text/html", "utf-8", null);
                        break;
                    case 2:
                        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.yogaschool.KnowUnderlineTrainingActivity.initContentData()",
                                webView3, "", html, "text/html", "utf-8", null);
                        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView3, "", html, "text/html", "utf-8", null);
                        break;
                    default:
                        break;
                }
            }
        }
        // Marks the views that get no snippet as loaded. Example: one entry gives filledCount 1,
        // so codes 2 and 3 are marked. A null or empty list marks all three and triggers the
        // scroll at once. Five entries make the loop start at 6, so it does nothing.
        int filledCount = (introInfo != null && introInfo.intro_list != null) ? introInfo.intro_list.size() : 0;
        for (int code = filledCount + 1; code <= 3; code++) {
            onWebViewLoaded(code);
        }
    }


    /**
     * If count is not 3, the title text is left as it is and only the colours change.
     */
    private void updateTitleStyle() {
        if (count == 3) {
            this.setMiddleTitle(R.string.know_offline_train);
        }
        this.setMiddleTitleColor(R.color.cn_black_base_color);
        this.setTitleBarBackgroundColor(R.color.cn_white_base_color);
    }

    private void setupWebView(HTML5WebView webView, int code) {
        webView.getSettings().setBuiltInZoomControls(false);   //设置是否出现缩放工具
        webView.getSettings().setAppCacheEnabled(false);        //不开启缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);    //不缓存
        webView.getSettings().setJavaScriptEnabled(true);    //支持js
        // Also blocks pages loaded from file URLs from reading other file URLs.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.course.yogaschool.KnowUnderlineTrainingActivity.initWebView(com.rendalor.cn.widget.HTML5WebView,int)",
                webView.getSettings(), false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.course.yogaschool.KnowUnderlineTrainingActivity.initWebView(com.rendalor.cn.widget.HTML5WebView,int)",
                webView.getSettings(), false);
        // Exposes the bridge to page scripts under the name Android.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(KnowUnderlineTrainingActivity.this), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error hides the view but still sets its flag, so the page does not wait on
                // it.
                webView.setVisibility(View.GONE);
                onWebViewLoaded(code);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.setVisibility(View.VISIBLE);
                onWebViewLoaded(code);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels on SSL errors; the default handling runs only if cancel throws.
                try {
                    if (handler != null) {
                        handler.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
    }

    private void onWebViewLoaded(int code) {
        switch (code) {
            case 1:
                webView1Loaded = true;
                break;
            case 2:
                webView2Loaded = true;
                break;
            case 3:
                webView3Loaded = true;
                break;
            default:
                break;
        }
        // Only when all three are set is the scroll posted: at once on Lollipop and later, after
        // 1000 ms before that.
        if (webView1Loaded && webView2Loaded && webView3Loaded) {
            if (scrollView != null) {
                scrollView.postDelayed(this::getSearchGroups, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : 1000);
            }
        }
    }

    /**
     * Example: index 3 with webView3 top 1500 scrolls to 1500. Index 0 or anything outside 1 to 3
     * leaves 0.
     */
    private void getSearchGroups() {
        int scrollY = 0;
        switch (index) {
            case 1:
                scrollY += webView1.getTop();
                break;
            case 2:
                scrollY += webView2.getTop();
                break;
            case 3:
                scrollY += webView3.getTop();
                break;
            default:
                break;
        }

        // If the target's top is 0, as the first view's may be, no scroll happens, which matches
        // already being there.
        if (scrollY != 0) {
            if (scrollView != null) {
                scrollView.smoothScrollTo(0, scrollY);
            }
        }
        // Hidden whether or not a scroll happened, so the overlay from initViews always clears
        // once all views report.
        loadingView.hideLoading();
    }

    /**
     * 拿到页面所有组件
     */
    private void getPageSource() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        webView1 = (HTML5WebView) findViewById(R.id.web_view_1);
        webView2 = (HTML5WebView) findViewById(R.id.web_view_2);
        webView3 = (HTML5WebView) findViewById(R.id.web_view_3);
    }
}
