/*
 * Shows the introduction of a plan as HTML and lets the user share the plan, reporting the share
 * to analytics and uploading it for reward points. The plan arrives in the intent as either a Plan
 * or a YogaPlanData. Each getter at the bottom reads from whichever one is set, prefers Plan, and
 * falls back to empty, zero or false when neither is set. initData reads the intent, sets the
 * title and share button, then configures the WebView and loads the rich content. Tapping share
 * opens a OneKeyShareDialog; a success reported through onShareResult is moved to the UI thread,
 * uploaded with reward type 4 and, for share type 0, tracked as a share result.
 */
package com.rendalor.cn.module.course.common;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.Plan;
import com.rendalor.h2.model.UploadData;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.model.YogaResult;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 计划介绍页面，展示富文本内容并支持分享
 */
public class PlanInfoActivity extends TitleBarActivity implements ViewClickHelper.ClickCallback<View> {

    /**
     * 类型，用于区分分享后的处理
     * type=0时会统计分享
     */
    private int shareType = 0;

    /**
     * Hidden for trial and pre-sale plans in parseIntent; its click is routed to accept through
     * ViewClickHelper.
     */
    private ImageView shareView;
    private HTML5WebView webView;

    //页面数据，来自Plan或YogaPlanData之一
    private Plan plan;
    /**
     * At most one of plan and planData is set, since parseIntent assigns whichever type the extra
     * turns out to be.
     */
    private YogaPlanData planData;

    @Override
    public int getContentLayout() {
        return R.layout.act_plan_info;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public void initViews() {
        shareView = findViewById(R.id.iv_share);
        webView = findViewById(R.id.wv_info);
    }

    @Override
    public void initData() {
        parseIntent();
        getPageSource();
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.bind(shareView).setCallback(this);
    }

    /**
     * 根据从其他页面传过来的参数，初始化页面数据
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        // A missing "type" extra keeps the default 0, which turns on share tracking.
        shareType = intent.getIntExtra("type", 0);
        Serializable analyticsPlan = intent.getSerializableExtra("analytics_plan");
        // Any other Serializable, or none, leaves both fields null, and the method stops before
        // setting the title.
        if (analyticsPlan instanceof Plan) {
            plan = (Plan) analyticsPlan;
        } else if (analyticsPlan instanceof YogaPlanData) {
            planData = (YogaPlanData) analyticsPlan;
        }
        //做个空判断
        if (getSearchGroups()) return;

        setMiddleTitle(getPlanTitle());
        // shareView is used here, so initViews must have run before initData.
        if (isTrialPlan() || isPreSalePlan()) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取页面的富文本信息，然后展示出来
     */
    private void getPageSource() {
        if (getSearchGroups()) return;
        String richContent = getRichContent();
        // With no rich content the WebView is left unconfigured and empty.
        if (TextUtils.isEmpty(richContent)) return;

        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.course.common.PlanInfoActivity.initHtmlWebView()",
                webView.getSettings(), false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.course.common.PlanInfoActivity.initHtmlWebView()",
                webView.getSettings(), false);
        // Page scripts can call the bridge under the global name Android; the bridge holds this
        // activity.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
        // setMixedContentMode exists only from API 21.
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
                // Cancelling refuses a page with a certificate error; the default handling runs
                // only if cancel throws.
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

        final HTML5WebView webView1 = webView;
        final String s = richContent;
        WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.common.PlanInfoActivity.initHtmlWebView()",
                webView1, "", s, "text/html", "utf-8", null);
        // The same HTML goes through both helpers with an empty base URL.
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, "", richContent, "text/html", "utf-8", null);
    }

    /**
     * @param o 右上角的分享事件
     * @throws Exception 可能会有异常
     */
    @Override
    public void accept(View o) throws Exception {
        if (o.getId() == R.id.iv_share) {
            // All three known types open the same dialog with the same title, text, logo and URL;
            // only type 0 reports the share start, through trackShare(0, platform, 1), and other
            // values do nothing.
            switch (shareType) {
                case 0:
                    if (getSearchGroups()) return;
                    new OneKeyShareDialog(this, getPlanTitle(), "瑜伽达人都在####练习【" + getPlanTitle() + "】，和我们一起来见证蜕变吧！@@@@", getShareLogo2(), getShareUrl2(), false) {
                        @Override
                        public void onShareStart(String platform) {
                            super.onShareStart(platform);
                            trackShare(0, platform, 1);
                        }
                    }.showDialog();
                    break;
                case 1:
                    if (getSearchGroups()) return;
                    new OneKeyShareDialog(this, getPlanTitle(), "瑜伽达人都在####练习【" + getPlanTitle() + "】，和我们一起来见证蜕变吧！@@@@", getShareLogo2(), getShareUrl2(), false) {
                        @Override
                        public void onShareStart(String platform) {
                            super.onShareStart(platform);
                        }
                    }.showDialog();
                    break;
                case 2:
                    if (getSearchGroups()) return;
                    new OneKeyShareDialog(this, getPlanTitle(), "瑜伽达人都在####练习【" + getPlanTitle() + "】，和我们一起来见证蜕变吧！@@@@", getShareLogo2(), getShareUrl2(), false) {
                        @Override
                        public void onShareStart(String platform) {
                            super.onShareStart(platform);
                        }
                    }.showDialog();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 分享调用的事件
     */
    private void trackShare(int shareType, String platform, int status) {
        if (getSearchGroups()) return;
        // The shareType parameter shadows the field: 0 records a share click, and 1 records a
        // share result, where the platform name is first mapped to its code through ShareHelper
        // and a null platform is skipped.
        switch (shareType) {
            case 0:
                AnalyticsUtil.trackShareClick(getPageName(), "" + getProgramId(), platform);
                break;
            case 1:
                if (platform == null) return;
                final String pageName = getPageName();
                final String s = "" + getProgramId();
                final String platformCodeByName = ShareHelper.getPlatformCodeByName(context, platform);
                AnalyticsUtil.trackShareResult(pageName, s, platformCodeByName, status);
                break;
            default:
                break;
        }

    }

    /**
     * 分享结果的回调
     */
    public void onShareResult(int status, String platform) {
        // runOnUiThread runs the handler at once when already on the main thread and posts it
        // otherwise, so the toasts it may show always run on the UI thread.
        runOnUiThread(() -> PlanInfoActivity.this.handleShareCallback(status, platform));
    }

    /**
     * 分享完成后上传分享结果，type=0时再统计分享
     */
    private void handleShareCallback(int status, String platform) {
        // Only status 1 counts as success; other statuses are ignored.
        if (status == 1) {
            uploadShareReward(4);
            // Checks the field rather than a parameter, so only pages opened with type 0 report
            // the result.
            if (shareType == 0) {
                trackShare(1, platform, status);
            }
        }
    }

    /**
     * 上传分享成功的结果，上传类型和计划id
     */
    private void uploadShareReward(int rewardType) {
        if (getSearchGroups()) return;

        // LinkedHashMap keeps type before objId in insertion order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("type", "" + rewardType);
        params.put("objId", "" + getProgramId());
        YogaHttpCommonRequest.uploadUserAction(getLifecycleTransformer(), params, new ApiObserver() {
            @Override
            public void onNext(Object o) {
                handleUploadResult((YogaResult) o);
            }

            private void handleUploadResult(YogaResult yogaResult) {
                UploadData uploadData = GsonUtil.parseJson(yogaResult.getResult(), UploadData.class);
                // Results whose parsed status is not "success" change nothing and show nothing.
                if (uploadData != null && "success".equals(uploadData.getStatus())) {
                    int points = uploadData.getPoints();
                    // Points are added to the locally held total: a total of 120 plus a reward of
                    // 5 gives 125 and a toast highlighting "+5", while a reward of 0 shows only
                    // the message from the server.
                    MemberManager.getInstance().setPoints(MemberManager.getInstance().getPoints() + points);
                    if (rewardType == 4) {
                        if (points > 0) {
                            CommonUtil.showHighlightToast(yogaResult.getError_desc(), "+" + points);
                        } else {
                            ToastUtil.show(yogaResult.getError_desc());
                        }
                    }
                }
            }
        });
    }

    /**
     * 这里会添加H5页面，需要释放对应资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors while tearing the WebView down are caught, so they cannot break activity
        // destruction.
        try {
            if (webView == null) return;
            webView.setVisibility(View.GONE);
            webView.onPause();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否没有任何计划数据
     */
    private boolean getSearchGroups() {
        // True when the intent carried no plan; most plan-dependent methods return early on it,
        // while the getters below handle that case on their own.
        return plan == null && planData == null;
    }

    /**
     * 试用，这里主要是返回不同对象的数据，然后进行判断
     */
    private boolean isTrialPlan() {
        // isTrail of Plan is used as named; whichever source is set answers, and the result is
        // false when neither is set.
        return plan != null ? plan.isTrail() : planData != null ? planData.is_trial : false;
    }

    /**
     * 是否是预售课程
     */
    private boolean isPreSalePlan() {
        return plan != null ? plan.getPreSale().isPreSale() : planData != null ? planData.isPreSale() : false;
    }

    /**
     * 从计划数据中获取各种数据信息
     */
    private String getRichContent() {
        // Returns an empty string without data, which getPageSource treats as nothing to show.
        return plan != null ? plan.getRichContent() : planData != null ? planData.getmRichContent() : "";
    }

    private String getShareLogo2() {
        return plan != null ? plan.getShareInfo().getShareLogo() : planData != null ? planData.getSharelogo() : "";
    }

    private String getShareUrl2() {
        return plan != null ? plan.getShareInfo().getShareUrl() : planData != null ? planData.getShareUrl() : "";
    }

    private String getPlanTitle() {
        return plan != null ? plan.getTitle() : planData != null ? planData.getTitle() : "";
    }

    private int getProgramId() {
        // Returns zero without data; the id is sent to analytics and to the reward upload as a
        // decimal string.
        return plan != null ? plan.getProgramId() : planData != null ? planData.getProgramId() : 0;
    }

    private String getPageName() {
        return plan != null ? plan.getPageName() : planData != null ? planData.getPageName() : "";
    }
}
