/*
 * Shows the rich HTML description of a plan inside a WebView embedded in a plan detail screen.
 * onCreateView captures the host activity and the WebView, configures the WebView and then calls
 * refreshData. refreshData pulls the YogaPlanData from the host when it is an
 * ElectivePlanDetailActivity or ThirdPartyPlanDetailActivity and loads its rich content as HTML.
 * The WebViewClient shows the view when a page finishes and hides it on a load error.
 * onDestroyView tears the WebView down and clears the field, so later refreshData calls do
 * nothing.
 */
package com.rendalor.cn.module.course.common;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.module.course.elective.ElectivePlanDetailActivity;
import com.rendalor.cn.module.course.thirdparty.ThirdPartyPlanDetailActivity;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 计划详情的描述界面
 */
public class PlanDetailDescFragment extends BaseScrollableFragment implements BaseRefreshPagerAdapter.ContentProvider2 {

    /**
     * Captured in initViews; refreshData reads plan data from it and returns early while it is
     * null.
     */
    private Activity activity;
    private HTML5WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_plan_detail_desc, container, false);
        if (view == null) return view;

        initViews(view);
        setupViews();

        return view;
    }

    private void initViews(View view) {
        activity = getActivity();
        webView = view.findViewById(R.id.wv_plan_detail_desc);
    }

    private void setupViews() {
        configureWebView();
        reloadContent();
    }

    private void configureWebView() {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.course.common.PlanDetailDescFragment.initHtmlWebView()",
                webView.getSettings(), false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.course.common.PlanDetailDescFragment.initHtmlWebView()",
                webView.getSettings(), false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(0);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null) webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null) webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load of a page with a certificate error; the
                // default handling runs only if cancel throws.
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

    private void reloadContent() {
        refreshData();
    }

    @Override
    public View getScrollableView() {
        // Null after onDestroyView, so callers must cope with a missing scrollable view.
        return webView;
    }

    @Override
    public void refreshData() {
        // This public override can run after onDestroyView or before a host is captured; these
        // checks turn it into a no-op then.
        if (activity == null || webView == null) return;

        // 处理不同Activity类型的数据获取
        YogaPlanData planData = null;
        // Only these two host types supply plan data; under any other activity planData stays null
        // and nothing is loaded.
        if (activity instanceof ElectivePlanDetailActivity) {
            planData = ((ElectivePlanDetailActivity) activity).getPlanData();
        } else if (activity instanceof ThirdPartyPlanDetailActivity) {
            planData = ((ThirdPartyPlanDetailActivity) activity).getPlanData();
        }

        if (planData == null) return;

        // The HTML is loaded with an empty base URL and no history URL, and the same content is
        // passed to both loading helpers; empty content hides the view instead.
        if (!TextUtils.isEmpty(planData.getmRichContent())) {
            webView.setVisibility(View.VISIBLE);
            final HTML5WebView webView1 = webView;
            final String s = planData.getmRichContent();
            WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.common.PlanDetailDescFragment.onUpdateFragmentListener()",
                    webView1, "", s, "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView1, "", s, "text/html", "utf-8", null);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pausing before destroy and then nulling the field lets the WebView callbacks and
        // refreshData see the view as gone.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.onPause();
            webView.destroy();
            webView = null;
        }
    }
}
