/*
 * Hosts a web page in a WebView with JavaScript enabled and a bridge object exposed to the page as
 * "Android", and answers the page's requests for sharing, payment, image upload, title changes,
 * network status and notification permission by loading script strings back into the same WebView.
 * The field callbackName is shared state: most requests overwrite it with the page-supplied
 * function name, and the later result is delivered by concatenating that name with an argument, so
 * a newer request redirects the answer to an older one. Payment runs through PaymentPresenter,
 * which reports back through the PayCallback methods onPayResult, onRetain, onPrePay and
 * onPaySuccess. initViews must call readIntentExtras before initWebView, because the bridge and
 * the deep-link launch read fields that readIntentExtras fills. Flags from intent extras and from
 * substrings of the start URL change how resume, back navigation and the title bar behave.
 */
package com.rendalor.cn.module.webbrowser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.onekeyshare.ShareHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.listener.OnItemClickListener;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.H5PlayBean;
import com.rendalor.cn.model.bean.IndividualProductBean;
import com.rendalor.cn.model.bean.MediaBean;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.ShareData;
import com.rendalor.cn.model.bean.SharePlatform;
import com.rendalor.cn.model.bean.WebBrowserUploadPic;
import com.rendalor.cn.model.bean.WebProductPayment;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.image.SelectImagesActivity;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.DeepLinkChecker;
import com.rendalor.cn.utils.DialogHelper;
import com.rendalor.cn.utils.UrlParamUtils;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.dialog.YomiDialog;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PaymentRetention;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.model.UserScheduleData;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.ui.live.LiveSkuPayResultActivity;
import com.rendalor.h2.ui.members.union.UnionMembersPurchaseSuccessActivity;
import com.rendalor.h2.ui.pay.PaymentDisposeActivity;
import com.rendalor.h2.ui.user.UserInfoPresenter;
import com.rendalor.h2.ui.user.UserInfoView;
import com.rendalor.h2.ui.vip.PaymentTypeFragment;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.H5MediaNotificationUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.PldroidUtil;
import com.rendalor.h2.util.UploadUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBrowserActivity extends TitleBarActivity implements PayCallback, UserInfoView, PaymentTypeFragment.PaymentTypeListener, UserUtil.LoginCallback {

    /**
     * Created in initViews with this activity as both context and PayCallback; setResumed is
     * toggled from onPause and onResume so the presenter knows whether the screen is in front.
     */
    private PaymentPresenter payPresenter;
    /**
     * Reports back through the UserInfoView interface; refreshAuth uses it and returns early while
     * it is still null.
     */
    private UserInfoPresenter authPresenter;

    /**
     * Set only when the start URL contains "callback=1"; each onResume then tells the page
     * webViewDidAppear().
     */
    private boolean needCallback = false;

    /**
     * Set only when the start URL contains "need_refresh=1"; each onResume then shows the loading
     * view and reloads the page.
     */
    private boolean needRefresh = false;

    /**
     * Set only when the start URL contains "need_back=1"; the title bar back button then leaves
     * the screen instead of stepping back through WebView history.
     */
    private boolean needBack = false;

    /**
     * Assigned only when the intent carries a non-empty URL; with an empty URL initWebView
     * finishes the activity and this stays null.
     */
    private HTML5WebView webView;

    /**
     * Held so onDestroy can call releaseFocus on the same instance that was registered with the
     * WebView.
     */
    private WebViewJavascriptBridge jsBridge;

    /**
     * 通知js执行的callback
     */
    private String callbackName = "";
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so Runnables posted here touch the WebView on the UI thread.
     */
    private final Handler uiHandler = new Handler();
    //是否能保持弹层展示不消失
    private boolean keepPopWindow;
    /**
     * 当前的链接
     */
    private String currentUrl;
    /**
     * Comes from the "title" extra; when non-empty it takes priority over page titles in
     * onPageTitleChanged.
     */
    private String title = "";
    //是否需要标题栏
    private boolean needTitleBar;
    /**
     * Static, so every instance of this activity shares it: onPageFinished clears it,
     * resetNeedReload sets it, and onResume reloads the page while it is true.
     */
    public static boolean needReload = true;
    /**
     * Container that receives the full-screen custom view when the page requests one, such as
     * fullscreen video.
     */
    private FrameLayout rootView;
    /***是否需要检查通知权限*/
    private boolean needPermissionCheck;
    /**
     * Overlays loading and network-error states on R.id.rl_root_layout; its isUserLoggedIn
     * override also retries the failed URL.
     */
    private LoadingHelper loadingHelper;
    /**
     * Set by handleProductPayment and read by every pay method; onPayResult branches on whether it
     * is null.
     */
    private WebProductPayment productPayment;
    /**
     * Kept so the dialog built in shareFromJson stays referenced while it is shown.
     */
    private OneKeyShareDialog shareDialog;
    /**
     * Holds the last product loaded by jumpToIndividualProduct.
     */
    private IndividualProductBean individualProduct;
    /**
     * 埋点需要用的pageid
     */
    private int sensorPageId;
    /**
     * From the "advert_id" extra; a value above zero makes onPageFinished send one ad report.
     */
    private int advertId = 0;
    /**
     * Guards the ad report so reloads and later page finishes do not send it a second time.
     */
    private boolean topicReported = false;
    /**
     * Set by onReceivedError and cleared by onPageStarted, so onPageFinished leaves the error view
     * up instead of hiding it.
     */
    private boolean loadError = false;
    /**
     * Failed URL saved by onReceivedError; the LoadingHelper override reloads it once and then
     * clears it back to "".
     */
    private String pendingRetryUrl = "";
    /**
     * From the "type" extra; passed to the JavaScript bridge constructor, so it must be read
     * before initWebView runs.
     */
    private int contentType;
    /**
     * From the "is_live" extra; onRetain records an analytics event when it is true.
     */
    private boolean isLive;
    /**
     * From the "deep_link" extra; when non-empty initWebView opens it in a new task right after
     * the page starts loading.
     */
    private String deepLink = "";
    /**
     * 是否需要跳转到FrameWorkActivity
     */
    private boolean jumpToFramework = false;

    /**
     * Set by setPendingCallback; the next onResume calls callbackName with the member token and
     * then clears it.
     */
    private boolean callbackPending;

    /**
     * Puts the URL under "instructor_url", the key initWebView reads, and decides the title bar
     * from the URL with UrlParamUtils.shouldShowBar.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebBrowserActivity.class);
        intent.putExtra("instructor_url", url);
        boolean needTitleBar = UrlParamUtils.shouldShowBar(url);
        intent.putExtra("NEED_TITLE_BAR", needTitleBar);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_web_browser;
    }

    @Override
    public void initViews() {
        readIntentExtras();
        initWebView();
        payPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());
        authPresenter = new UserInfoPresenter(this);

        // Share results from ShareHelper arrive through shareSubject; composing the lifecycle
        // transformer ends the subscription with the activity, and observeOn moves the handler to
        // the main thread before it loads script into the WebView.
        shareSubject.compose(getLifecycleTransformer()).observeOn(AndroidSchedulers.mainThread()).subscribe(sharePlatform -> {
            if (sensorPageId != 0) {
                AnalyticsUtil.trackSharePlatform(sensorPageId + "", "", ShareHelper.getPlatformCode(sharePlatform.platform));
            }
            ShareHelper.resultConsumer().accept(sharePlatform);
            if (!TextUtils.isEmpty(callbackName)) {
                String paramsStr = "";
                // action 1 counts as success; for a callbackName of "onShare" the page receives
                // onShare("success"), and any other action gives onShare("error").
                if (sharePlatform.action == 1) {//分享成功
                    paramsStr = callbackName + "(\"success\")";
                } else {
                    paramsStr = callbackName + "(\"error\")";
                }
                WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.lambda$initContentView$0(com.rendalor.cn.model.bean.SharePlatform)", webView, paramsStr);
                SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
            }
        }).isDisposed();
    }

    /**
     * Missing extras fall back to defaults: the title bar is shown, advert id and type are 0, and
     * the live and framework-jump flags are false; the try block keeps a bad extra from aborting
     * initViews.
     */
    private void readIntentExtras() {
        try {
            if (getIntent() != null) {
                needTitleBar = getIntent().getBooleanExtra("NEED_TITLE_BAR", true);
                title = getIntent().getStringExtra("title");
                deepLink = getIntent().getStringExtra("deep_link");
                advertId = getIntent().getIntExtra("advert_id", 0);
                contentType = getIntent().getIntExtra("type", 0);
                isLive = getIntent().getBooleanExtra("is_live", false);
                jumpToFramework = getIntent().getBooleanExtra("isJumpFrameWorkActivity", false);
                if (!TextUtils.isEmpty(title)) {
                    // The title string decides extra title bar controls: the points-task title
                    // shows a question icon that opens the points rule page, and the level title
                    // shows a right-hand text link to the growth details page.
                    if (title.equals(getString(R.string.cn_person_point_task_text))) {
                        ImageView iv_question = findViewById(R.id.iv_question);
                        iv_question.setVisibility(View.VISIBLE);
                        iv_question.setOnClickListener(v -> {
                            //跳转积分详情
                            ActivityRouter.openWebBrowser(WebBrowserActivity.this, ApiUrls.getYoInfoUrl(),
                                    false, getString(R.string.points_rule), 0, 0, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    } else if (title.equals(getString(R.string.cn_my_level))) {
                        TextView tv_right_title = findViewById(R.id.tv_right_title);
                        tv_right_title.setVisibility(View.VISIBLE);
                        tv_right_title.setText(R.string.cn_level_info);
                        tv_right_title.setOnClickListener(v -> {
                            AnalyticsUtil.trackPageClick(348, 0, "", 0, "");
                            ActivityRouter.openWebBrowser(WebBrowserActivity.this,
                                    CommonUtil.appendUrlParams(ApiUrls.getGrowthValueDetailUrl(), 1),
                                    false,
                                    getResources().getString(R.string.cn_level_grow_details), 0, 0, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }
                }
                // Runs even when title is null, before the title bar is shown or hidden by
                // needTitleBar.
                setMiddleTitle(title);
                setupTitleBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBackClick(View view) {
        // With need_back=1 or an empty history the button leaves the screen through onBackPressed,
        // which can still be intercepted by keepPopWindow; otherwise it steps back one WebView
        // page.
        if (needBack || !webView.canGoBack()) {
            onBackPressed();
        } else {
            webView.goBack();
        }
    }

    private void initWebView() {
        try {
            // 加载数据
            loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
                @Override
                public boolean isUserLoggedIn() {
                    if (super.isUserLoggedIn() && loadingHelper != null && !TextUtils.isEmpty(pendingRetryUrl)) {
                        loadingHelper.showLoading();
                        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity$3.onNetErrorRetry()", webView, pendingRetryUrl);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, pendingRetryUrl);
                        pendingRetryUrl = "";
                    }
                    return true;
                }
            };
            // Shown before any load; onPageFinished hides it only if no error was received for
            // that load.
            loadingHelper.showLoading();
            String htmlUrl = "";
            if (getIntent() != null) {
                htmlUrl = getIntent().getStringExtra("instructor_url");
            }

            // An empty URL means there is nothing to show, so the activity finishes at once;
            // webView stays null in that case.
            if (!CommonUtil.isEmptyString(htmlUrl)) {
                // 登录h5
                final String url = AppUtil.buildUrl(htmlUrl);

                rootView = findViewById(R.id.rootView);
                webView = findViewById(R.id.htm_webview);
                webView.getSettings().setBuiltInZoomControls(false);
                webView.getSettings().setAppCacheEnabled(false);
                //不使用缓存
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.getSettings().setJavaScriptEnabled(true);
                WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.webbrowser.WebBrowserActivity.initView()", webView.getSettings(), false);
                WebViewTransform.setSavePassword("com.rendalor.cn.module.webbrowser.WebBrowserActivity.initView()", webView.getSettings(), false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                }
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                jsBridge = new WebViewJavascriptBridge(WebBrowserActivity.this, contentType);
                // The bridge becomes window.Android inside the page, which is how the page reaches
                // the public methods of this activity.
                webView.addJavascriptInterface(jsBridge, "Android");
                // android 5.0以上默认不支持Mixed Content
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // From Android 5.0 mixed content is blocked by default; compatibility mode
                    // lets an HTTPS page load some HTTP subresources.
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        loadError = true;
                        pendingRetryUrl = failingUrl;
                        loadingHelper.showEmptyNetworkDefault();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        loadError = false;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!loadError) {
                            loadingHelper.hideLoading();
                        }
                        needReload = false;
                        // The ad view is reported once per activity, only when an advert id above
                        // zero was passed; topicReported is set before the upload call.
                        if (!topicReported && advertId > 0) {
                            UnifyUploadBean unifyUploadBean = new UnifyUploadBean.Builder(1)
                                    .action("7")
                                    .reportType("4")
                                    .topicId(advertId)
                                    .builder();
                            topicReported = true;
                            UploadUtil.reportAd(unifyUploadBean, null);
                        }
                    }

                    //证书错误时取消加载
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        if (null == handler) return;
                        try {
                            handler.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                            super.onReceivedSslError(view, handler, error);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            if (!TextUtils.isEmpty(url)) {
                                if (url.startsWith(WebView.SCHEME_TEL)) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    return true;
                                } else {
                                    if (DeepLinkChecker.getInstance().isDeepLink(context, url)) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        return true;
                                    } else {
                                        //如果是qqsports的协议，判断是否已安装体育应用，安装跳转到应用，未安装则提示
                                        Uri uri = Uri.parse(url);
                                        if ("qqsports".equals(uri.getScheme())) {
                                            if (CommonUtil.isPackageInstalled(YogaApp.getYoga(), "com.tencent.qqsports")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            } else {
                                                ToastUtil.showToast("");
                                            }
                                            return true;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any other URL, and any URL whose handling threw, falls through to the
                        // default, which lets the WebView load it itself.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });

                webView.setOnChromeClientListener(new HTML5WebView.OnChromeClientListener() {
                    private View customView;
                    private WebChromeClient.CustomViewCallback customViewCallback;

                    @Override
                    public void onPageTitleChanged(WebView view, String pageTitle) {
                        if (!CommonUtil.isEmptyString(title)) {
                            setMiddleTitle(title);
                        } else {
                            if (!pageTitle.startsWith("http")) {
                                setMiddleTitle(pageTitle);
                            }
                        }
                    }

                    @Override
                    public void onCustomViewShown(View view, WebChromeClient.CustomViewCallback callback) {
                        if (customView != null) {
                            callback.onCustomViewHidden();
                        } else {
                            customView = view;
                            rootView.addView(customView);
                            customViewCallback = callback;
                            webView.setVisibility(View.GONE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }

                    @Override
                    public void onCustomViewHidden() {
                        webView.setVisibility(View.VISIBLE);
                        if (customView == null) {
                            return;
                        }
                        customView.setVisibility(View.GONE);
                        rootView.removeView(customView);
                        customViewCallback.onCustomViewHidden();
                        customView = null;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    @Override
                    public boolean interceptBack() {
                        onBackPressed();
                        return keepPopWindow;
                    }

                    @Override
                    public boolean onCreateWindowRequested(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        try {
                            WebView childView = new WebView(view.getContext());
                            WebViewTransform.setSavePassword("com.rendalor.cn.module.webbrowser.WebBrowserActivity$5.onCreateWindow(android.webkit.WebView,boolean,boolean,android.os.Message)", childView.getSettings(), false);
                            childView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    try {
                                        ActivityRouter.openWebBrowser(getContext(), url, false, "", 0, 0, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }

                                //证书错误时取消加载
                                @Override
                                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                    if (null == handler) return;
                                    try {
                                        handler.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        super.onReceivedSslError(view, handler, error);
                                    }
                                }
                            });
                            // webview 套娃 针对当前页面，注入二级webview
                            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                            transport.setWebView(childView);
                            resultMsg.sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                });

                //监听下载功能，当用户点击下载链接的时候，直接调用系统的浏览器来下载
                webView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype,
                                                long contentLength) {
                        try {
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                //加载页面
                currentUrl = url;
                Logger.d((Object) url);
                WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.initView()", webView, url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                // The deep link opens in a new task right after the page load starts; if no app
                // handles it, the ActivityNotFoundException is caught below without finishing.
                if (!TextUtils.isEmpty(deepLink)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                if (url.contains("need_refresh=1")) {
                    needRefresh = true;
                }
                if (url.contains("callback=1")) {
                    needCallback = true;
                }
                if (url.contains("need_back=1")) {
                    needBack = true;
                }
            } else {
                finish();
            }
        } catch (final ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        switch (config.orientation) {
            case Configuration.ORIENTATION_PORTRAIT://竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE://横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onPause() {
        webView.onPause();
        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onPause()", webView, "javascript:webViewDidDisAppear()");
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:webViewDidDisAppear()");
        super.onPause();
        if (null != payPresenter) {
            payPresenter.setResumed(false);
        }
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
        if (null != payPresenter) {
            payPresenter.setResumed(true);
        }
        try {
            if (webView != null && needReload) {
                webView.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callbackPending) {
            // For callbackName "getToken" this loads getToken("<member token>"), answering a
            // request stored earlier by setPendingCallback.
            String paramsStr = callbackName + "(\"" + MemberManager.getInstance().getToken() + "\")";
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onResume()", webView, paramsStr);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
            callbackPending = false;
        }
        if (needRefresh) {
            loadingHelper.showLoading();
            webView.reload();
        }

        if (needCallback) {
            if (webView != null) {
                if (callbackPending) {
                    String paramsStr = callbackName + "(\"" + UserUtil.getSid() + "\")";
                    WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onResume()", webView, paramsStr);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
                    callbackPending = false;
                }
                WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onResume()", webView, "javascript:webViewDidAppear()");
                SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:webViewDidAppear()");
            }
        }

        // needPermissionCheck is set only by openAppSettings; it is cleared first, and the page is
        // notified only if notifications are now enabled.
        if (needPermissionCheck) {
            needPermissionCheck = false;
            if (PermissionsUtil.areNotificationsEnabled()) {
                notifyNotificationCallback();
            }
        }
    }

    /**
     * Reads needTitleBar, which readIntentExtras sets before calling this.
     */
    public void setupTitleBar() {
        if (!needTitleBar) {
            hideTitleBar();
        } else {
            showTitleBar();
        }
    }

    /*===========================支付开发======================================*/
    public void showPaymentOptions(boolean isVipPage) {
        if (isVipPage) {
            startPayment(0);
        } else {
            new PayTypeDialog(context, null, (dialog, payType) -> handlePayTypeSelected(dialog, payType)).show();
        }
    }

    /**
     * The dialog is dismissed first; id 12 goes to payWithAlipay and 11 to payWithWechat, and any
     * other id is ignored.
     */
    private void handlePayTypeSelected(Dialog dialog, PayTypeDialog.PayType payType) {
        dialog.dismiss();
        switch (payType.id) {
            case 12:
                payWithAlipay();
                break;
            case 11:
                payWithWechat();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a PaymentType from productPayment, so handleProductPayment must have set it; an
     * otherPlatformPayType of 132 skips the picker and goes to onPaymentSelected with 132.
     */
    public void startPayment(int payType) {
        PaymentType paymentType = PaymentType.createPaymentType(productPayment, payType);
        if (paymentType.otherPlatformPayType == 132) {
            onPaymentSelected(paymentType, paymentType.otherPlatformPayType);
        } else {
            // An existing fragment under the same tag is reused, so a second call does not stack
            // another picker.
            PaymentTypeFragment paymentTypeFragment = (PaymentTypeFragment) getSupportFragmentManager().findFragmentByTag(PaymentTypeFragment.class.getName());
            if (paymentTypeFragment == null) {
                paymentTypeFragment = PaymentTypeFragment.newInstance(paymentType);
            }
            paymentTypeFragment.show(getSupportFragmentManager(), PaymentTypeFragment.class.getName());
        }
    }

    /**
     * Stops with a toast when the app required by this pay path is missing; otherwise pays the web
     * product with type 11.
     */
    private void payWithWechat() {
        if (CommonUtil.isWeChatInstalled(context)) {
            payPresenter.payWebProduct(productPayment, 11);
        } else {
            ToastUtil.showToast(R.string.err_install_wx);
        }
    }

    /**
     * Pays the product id of productPayment as an online course with type 17, after the same
     * app-installed check as payWithWechat.
     */
    private void payWithWechatProduct() {
        if (CommonUtil.isWeChatInstalled(context)) {
            payPresenter.payOnlineCourse(productPayment.product_id, 17, null, "");
        } else {
            ToastUtil.showToast(R.string.err_install_wx);
        }
    }

    /**
     * Pays the product id as an online course with type 144 and no app check.
     */
    private void payWithPlatformProduct() {
        payPresenter.payOnlineCourse(productPayment.product_id, 144, null, "");
    }

    /**
     * Starts the login router flow; its callback shows errorMessage as a toast whatever isSuccess
     * is.
     */
    private void payWithOtherPlatform() {
        AppContainer.getInstance().getLoginRouter().loginThen(WebBrowserActivity.this, null, new AppContainer.ActionCallback() {
            @Override
            public void onAction(String errorMessage, boolean isSuccess) {
                ToastUtil.showToast(errorMessage);
            }
        });
    }

    private void payWithAlipay() {
        payPresenter.payWebProduct(productPayment, 12);
    }

    @Override
    public void onLoadingChanged(boolean isVipPage, int payType) {
        if (isVipPage) {
            setLoading(false);
            startPayment(payType);
        } else {
            payPresenter.payWebProduct(productPayment, payType);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setLoading(boolean visible) {
        setLoadingVisible(visible);
    }

    @Override
    public void onPayResult(PayResultBean payResult, String orderNumber) {
        PaymentDisposeActivity.Launcher.sendH5PaymentBroadcast(this);
        if (payResult.activityVipType == 1) {
            payResult.orderNumber = orderNumber;
            //联合会员购买结果页面
            Intent intent = UnionMembersPurchaseSuccessActivity.createIntent(context, orderNumber);
            startActivity(intent);
            finish();
        } else {
            if (productPayment != null) {
                // is_skip 1 hands the result to a native page: product_type 23 opens the
                // live-course result page and keeps this screen with onPaymentSuccess(), and other
                // types open PayResultActivity and finish.
                if (productPayment.is_skip == 1) {
                    if (productPayment.product_type == 23) {
                        //直播课购买的订单走直播课的购买结果页
                        Intent intent = LiveSkuPayResultActivity.createWebPayIntent(context, productPayment, payResult);
                        startActivity(intent);
                        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onPaySuccess(com.rendalor.cn.model.bean.PayResultBean,java.lang.String)", webView, "javascript:onPaymentSuccess()");
                        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:onPaymentSuccess()");
                    } else {
                        Intent intent = PayResultActivity.createSimpleIntent(context, payResult, orderNumber);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Without is_skip the page handles the result itself: for callbackName
                    // "payDone", status 1 and order "A1" it gets
                    // javascript:payDone("{'sid':'<token>','payStatus':'1','order_id':'A1'}").
                    YogaHttpCommonRequest.reportUserProperties((new String[]{"kol_duration", "now_med_duration"}));
                    // 支付完成，将成功之后的status和当前用户的sid通知到js
                    String paramsStr = callbackName + "(\"{'sid':'" + MemberManager.getInstance().getToken() + "','payStatus':'" + payResult.status + "','order_id':'" + orderNumber + "'}" + "\")";
                    paramsStr = "javascript:" + paramsStr;
                    WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onPaySuccess(com.rendalor.cn.model.bean.PayResultBean,java.lang.String)", webView, paramsStr);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
                }
                // Runs for every result that reaches the productPayment branch, after the
                // outcome-specific call.
                WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onPaySuccess(com.rendalor.cn.model.bean.PayResultBean,java.lang.String)", webView, "javascript:onPaymentNew()");
                SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:onPaymentNew()");
            } else {
                Intent intent = PayResultActivity.createSimpleIntent(context, payResult, orderNumber);
                startActivity(intent);
                finish();
            }
        }
        Activity preVipActivity = ActivityStackUtil.findActivityByName(VipCenterNewActivity.class.getName());
        if (preVipActivity instanceof VipCenterNewActivity) {
            ((VipCenterNewActivity) preVipActivity).onPreDownloadFinish();
        }
    }

    @Override
    public void onApiError(ApiException apiException) {
        ToastUtil.showToast(apiException.getMessage());
    }

    @Override
    public boolean onRetain(PaymentRetention paymentRetention, HttpParams params, int payType) {
        if (isLive) {
            AnalyticsUtil.trackEvent("");
        }
        if (TextUtils.isEmpty(callbackName)) {
            return false;
        }
        String paramsStr = callbackName + "(\"{'sid':'" + MemberManager.getInstance().getToken() + "','payStatus':'2'}" + "\")";
        paramsStr = "javascript:" + paramsStr;
        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onPayCancel(com.rendalor.h2.model.PaymentRetention,com.evvavo.http.model.HttpParams,int)", webView, paramsStr);
        SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
        return true;
    }

    /**
     * Called from outside this class; hides the loading view over the page.
     */
    public void onPollSubscribeComplete() {
        loadingHelper.hideLoading();
    }

    /*===========================支付开发======================================*/

    /**
     * 重置
     */
    public void resetNeedReload() {
        needReload = true;
    }

    /**
     * 通过json分享
     */
    public void shareFromJson(String jsonData) {
        if (!CommonUtil.isEmptyString(jsonData)) {
            String callbackName = "";
            int platformType = 0;
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                callbackName = jsonObject.optString("callback");
                platformType = jsonObject.optInt("platformType");
                jsonObject.optString("from");
                sensorPageId = jsonObject.optInt("sensor_page_id");
                this.callbackName = callbackName;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 分享的数据内容:分享标题+正文+图片+链接地址
            ShareData shareDataBean = ShareData.parseShareData(jsonData);
            // If the share data cannot be parsed nothing is shared, even though callbackName and
            // sensorPageId may already have changed.
            if (shareDataBean == null) {
                return;
            }

            // Platform types 1, 22, 23, 24 and 997 pick a ShareSDK platform directly, with 22 and
            // 997 picking the same one; 2 and any other value show a OneKeyShareDialog instead,
            // built with different constructors and click trackers.
            Platform platform = null;
            switch (platformType) {
                case 1:
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    break;
                case 2:
                    shareDialog = new OneKeyShareDialog(this, shareDataBean.getTitle(), shareDataBean.getContent(),
                            shareDataBean.getImage(), shareDataBean.getUrl(), false, 0);
                    shareDialog.setShareDialogClickListener(this::trackShareViaOneKey);
                    shareDialog.showDialog();
                    break;
                case 22:
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    break;
                case 23:
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    break;
                case 24:
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    break;
                case 997:
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    break;
                default:
                    shareDialog = new OneKeyShareDialog(this, shareDataBean.getTitle(), shareDataBean.getContent(),
                            shareDataBean.getImage(), shareDataBean.getUrl(), false);
                    shareDialog.setShareDialogClickListener(this::trackShareViaPlatform);
                    shareDialog.showDialog();
                    break;
            }

            // Direct shares report their outcome through shareSubject, which the subscription in
            // initViews turns into analytics and a page callback.
            if (platform != null) {
                ShareHelper.share(platform, shareDataBean.getTitle(), shareDataBean.getContent(),
                        shareDataBean.getImage(), shareDataBean.getUrl(), null, shareSubject);
            }

        }
    }

    /**
     * Click tracker for the type-2 dialog; records the chosen share type only when the page
     * supplied a non-zero sensor page id.
     */
    private void trackShareViaOneKey(String shareType) {
        if (sensorPageId != 0) {
            AnalyticsUtil.trackSharePlatform(sensorPageId + "", "", shareType);
        }
    }

    /**
     * Click tracker for the default dialog, with the same non-zero page id rule.
     */
    private void trackShareViaPlatform(String shareType) {
        if (sensorPageId != 0) {
            AnalyticsUtil.trackSharePlatform(sensorPageId + "", "", shareType);
        }
    }

    /**
     * The flag is set before parsing, so even malformed JSON leaves a pending callback that the
     * next onResume answers with the previous callbackName.
     */
    public void setPendingCallback(String jsonData) {
        callbackPending = true;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            jsonObject.optString("url");
            callbackName = jsonObject.optString("callback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the page function with no arguments: {"callback":"done"} loads javascript:done(); a
     * parse error sends nothing.
     */
    public void mobileCallback(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            callbackName = jsonObject.optString("callback");
            String paramsStr = "javascript:" + callbackName + "()";
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.mobileCallback(java.lang.String)", webView, paramsStr);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the name, then posts the load to the main thread; the Runnable reads the field when
     * it runs, so another callJs in between changes which function receives jsonData.
     */
    public void callJs(String callbackName, final String jsonData) {
        this.callbackName = callbackName;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // For callJs("onData", "x") this loads onData("x"); jsonData is inserted between
                // double quotes as it is.
                String paramsStr = WebBrowserActivity.this.callbackName + "(\"" + jsonData + "\")";
                WebViewTransform.loadUrl("", webView, paramsStr);
                SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
            }
        });
    }

    /**
     * A null payment is ignored; the callback and payment are stored before the login check, so
     * they stay set even when UserUtil.requireLogin returns false and nothing is paid.
     */
    public void handleProductPayment(WebProductPayment payment, final boolean isVipPage) {
        if (payment == null) {
            return;
        }
        try {
            this.callbackName = payment.callback;
            productPayment = payment;
            if (UserUtil.requireLogin(context)) {
                // pay_type 0 lets the user choose; the positive types 11, 12, 29, 30, 31 and 32 go
                // to their own handlers; any other value does nothing.
                if (productPayment.pay_type == 0) {
                    showPaymentOptions(isVipPage);
                } else if (productPayment.pay_type > 0) {
                    if (productPayment.pay_type == 11) {
                        payWithWechat();
                    } else if (productPayment.pay_type == 12) {
                        payWithAlipay();
                    } else if (productPayment.pay_type == 29) {
                        // With xm_pay_type 0 the flow continues through onLoadingChanged with 132;
                        // otherwise the server checks payment_order_type first through
                        // submitPaymentCheck.
                        if (productPayment.xm_pay_type == 0) {
                            onLoadingChanged(isVipPage, 132);
                        } else {
                            HttpParams httpParams = new HttpParams();
                            httpParams.put("payment_order_type", productPayment.xm_pay_type);
                            payPresenter.submitPaymentCheck(httpParams, isVipPage);
                        }
                    } else if (productPayment.pay_type == 30) {
                        payWithWechatProduct();
                    } else if (productPayment.pay_type == 31) {
                        payWithPlatformProduct();
                    } else if (productPayment.pay_type == 32) {
                        payWithOtherPlatform();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object with a "title" key; a missing key sets an empty title, and malformed
     * JSON leaves the title unchanged.
     */
    public void setTitle(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String title = jsonObject.optString("title");
                setMiddleTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers with 0 when offline, 1 when connected but not on Wi-Fi and 2 on Wi-Fi:
     * {"callback":"net"} on Wi-Fi loads javascript:net(2).
     */
    public void mobileGetOnline(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String callback = jsonObject.optString("callback");
            boolean isWifiConnected = NetworkUtil.isWifiConnected();
            boolean isConnected = NetworkUtil.isConnected();
            int networkStatus = 0;
            if (isConnected) {
                networkStatus = isWifiConnected ? 2 : 1;
            }
            String paramsStr = "javascript:" + callback + "(" + networkStatus + ")";
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.mobileGetOnline(java.lang.String)", webView, paramsStr);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number of pictures still allowed is upload_image_sum minus upload_image_num, so 9 and 3
     * allow 6; nothing opens when that is 0 or less, or when upload_image_sum is missing, since
     * getInt then throws.
     */
    public void chooseUploadImages(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            callbackName = jsonObject.optString("callback");
            int uploadCount = jsonObject.optInt("upload_image_num");
            int maxCount = jsonObject.getInt("upload_image_sum");
            // callbackName keeps this request's function, which uploadImageSuccess later uses to
            // return the URLs, provided no other request overwrites it first.
            int count = maxCount - uploadCount;
            if (count > 0) {
                Intent intent = SelectImagesActivity.createIntent(this, count, callbackName);
                // 选择照片
                startActivityForResult(intent, 10001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading view for the request and hides it on both success and error; success opens
     * the schedule screen with the returned data.
     */
    public void loadUserSchedule() {
        setLoadingVisible(true);
        YogaHttpCommonRequest.getUserScheduleList(getLifecycleTransformer()).subscribe(new ApiObserver<UserScheduleData>() {
            @Override
            public void onNext(UserScheduleData data) {
                super.onNext(data);
                setLoadingVisible(false);
                ActivityRouter.openUserSchedule(context, data, 0, false);
            }

            @Override
            public void onError(YogaApiException e) {
                super.onError(e);
                setLoadingVisible(false);
                ToastUtil.showToast(e.getMessage());
            }
        });
    }

    /**
     * Runs on the UI thread and then posts the page callback once more through uiHandler; result 1
     * shows a success toast and sends "success", and any other value sends "error" with no toast.
     */
    public void showShareResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    ToastUtil.showToast(R.string.share_suc);
                    if (!TextUtils.isEmpty(callbackName)) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String paramsStr = WebBrowserActivity.this.callbackName + "(\"success\")";
                                WebViewTransform.loadUrl("", webView, paramsStr);
                                SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
                            }
                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(callbackName)) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String paramsStr = WebBrowserActivity.this.callbackName + "(\"error\")";
                                WebViewTransform.loadUrl("", webView, paramsStr);
                                SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && data != null && data.getCharSequenceArrayListExtra("images") != null) {
            uploadImages(data.getCharSequenceArrayListExtra("images"));
        } else if (requestCode == 10002 && data != null && data.getSerializableExtra("media_bean") != null) {//音频界面关闭，返回时间
            MediaBean mediaBean = (MediaBean) data.getSerializableExtra("media_bean");
            H5PlayBean h5PlayBean = new H5PlayBean();
            // play_time is divided by 1000, so a play_time of 65000 is sent as currentTime 65.
            h5PlayBean.currentTime = mediaBean.play_time / 1000;
            h5PlayBean.isPlaying = mediaBean.is_playing;
            h5PlayBean.real_play_time = mediaBean.real_play_time;
            String s = GsonUtil.toJson(h5PlayBean);
            // The callback name travels inside the MediaBean rather than through callbackName, so
            // overwriting callbackName elsewhere does not affect this reply.
            String paramsStr = "javascript:" + mediaBean.callback + "(" + s + ")";
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onActivityResult(int,int,android.content.Intent)", webView, paramsStr);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
        } else if (requestCode == 10003) {
            webView.reload();
        }
    }

    /**
     * Paths are turned into Files and uploaded in one call; both success and error pass the
     * returned list on, so images that did upload still reach the page after a partial failure.
     */
    private void uploadImages(List<CharSequence> images) {
        if (null == images || images.isEmpty()) return;

        List<File> files = new ArrayList<>();
        for (CharSequence image : images) {
            files.add(new File(image.toString()));
        }
        setLoading(true, false);

        PldroidUtil.UploadCallback callback = new PldroidUtil.UploadCallback() {
            @Override
            public void onSuccess(List<PldroidUtil.UploadImage> images) {
                setLoading(false, false);
                uploadImageSuccess(images);
            }

            @Override
            public void onError(String error, List<PldroidUtil.UploadImage> images) {
                setLoading(false, false);
                ToastUtil.showToast(error);
                uploadImageSuccess(images);
            }
        };
        PldroidUtil.uploadFiles(callback, null, files);
    }

    /**
     * Sends only the URL of each image, as url_qiniu objects in a JSON array: two images give
     * callbackName([{"url_qiniu":"…"},{"url_qiniu":"…"}]); an empty or null list sends nothing.
     */
    public void uploadImageSuccess(List<PldroidUtil.UploadImage> uploadImages) {
        try {
            if (uploadImages != null && !uploadImages.isEmpty() && webView != null) {
                List<WebBrowserUploadPic> webBrowserUploadPics = new ArrayList<>();
                for (PldroidUtil.UploadImage image : uploadImages) {
                    WebBrowserUploadPic pic = new WebBrowserUploadPic();
                    pic.url_qiniu = image.url;
                    webBrowserUploadPics.add(pic);
                }
                String json = GsonUtil.toJson(webBrowserUploadPics);
                String paramsStr = "javascript:" + callbackName + "(" + json + ")";
                WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.uploadImageSuccess(java.util.List)", webView, paramsStr);
                SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogin() {
        if (webView == null) return;
        String paramsStr = callbackName + "(\"" + UserUtil.getSid() + "\")";
        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onLogin()", webView, paramsStr);
        SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
    }

    @Override
    public void finish() {
        if (jumpToFramework) {
            Intent intent = new Intent(this, FrameworkActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Offers a single save option; choosing it asks for external storage read and write
     * permissions before the image is loaded.
     */
    public void saveImageToPhone(String imgUrl) {
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(getResources().getString(R.string.save_photo_to_phone));
        DialogHelper dialogHelper = new DialogHelper(context);
        dialogHelper.showMiddleDialog(dataList, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                PermissionRequester permissionRequester = new PermissionRequester(WebBrowserActivity.this);
                permissionRequester.requestPermissions(
                        WebBrowserActivity.this,
                        permissionResult -> saveImageWithPermission(permissionRequester, imgUrl, permissionResult),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            }

            // Turns the permission names into a request stream; results go to saveImage and errors
            // to onPermissionError.
            private void saveImageWithPermission(PermissionRequester permissionRequester, String imgUrl, String[] permissionResult) {
                permissionRequester.request(permissionResult)
                        .subscribe(result -> saveImage(imgUrl, result),
                                this::onPermissionError).isDisposed();
            }

            // Denied permissions show the PermissionsUtil prompt; when granted the image is loaded
            // with cache through FrescoImageLoader2, and the toasts are shown on the UI thread
            // because the callbacks may arrive on another thread.
            private void saveImage(String imgUrl, PermissionResult permissionResult) throws Exception {
                if (!permissionResult.granted) {
                    PermissionsUtil.show(WebBrowserActivity.this, permissionResult.getNameParts());
                } else {
                    FrescoImageLoader2.loadImageWithCache(WebBrowserActivity.this, imgUrl, true, new FrescoImageLoader2.LoadCallback() {
                        @Override
                        public void onSuccess(final Bitmap bitmap) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ToastUtil.showToast(R.string.save_photo_to_phone_path);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(R.string.cn_save_bitmap_error_text);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(R.string.cn_save_bitmap_error_text);
                                }
                            });
                        }
                    });
                }
            }

            private void onPermissionError(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.onPause();
                webView.destroy();
                webView.removeView(webView);
            }
            if (jsBridge != null) {
                jsBridge.releaseFocus();
            }
            H5MediaNotificationUtil.getInstance().cancelNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    /**
     * Sends the current VIP source summary to the page's pushPaySource; the summary list must hold
     * at least four entries, or get(3) throws.
     */
    public void pushH5() {
        if (webView == null) return;
        List<String> sourceTypes = VipSourceUtil.getInstance().getSourceSummary();
        HashMap<String, String> param = new HashMap<>();
        param.put("source_type", sourceTypes.get(0));
        param.put("source_id", sourceTypes.get(1));
        param.put("source_refer", sourceTypes.get(2));
        param.put("source_refer_id", sourceTypes.get(3));
        String json = GsonUtil.toJson(param);
        String paramsStr = "javascript:pushPaySource(" + json + ")";
        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.pushH5()", webView, paramsStr);
        SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
    }

    /**
     * Asks the presenter for user data with "2" and shows loading; does nothing before initViews
     * has created the presenter.
     */
    public void refreshAuth() {
        if (null == authPresenter)
            return;
        authPresenter.fetchUser("2");
        setLoading(true);
    }

    /**
     * Does not reload the page; it passes jsonData unquoted to authorizeCallback, so it must be a
     * valid JavaScript literal such as {"ok":1}.
     */
    public void reloadUrl(String jsonData) {
        if (webView != null) {
            String paramsStr = "javascript:authorizeCallback(" + jsonData + ")";
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.reloadUrl(java.lang.String)", webView, paramsStr);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
        }
    }

    /**
     * Calls the named page function with no arguments, using the parameter rather than the
     * callbackName field.
     */
    public void notifyFocusChange(String callbackName) {
        if (webView != null) {
            String paramsStr = "javascript:" + callbackName + "()";
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.notifyH5FocusChange(java.lang.String)", webView, paramsStr);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
        }
    }

    /**
     * Posts the jump content id as product_id with payment_order_type 1; the loading view is shown
     * on subscribe and hidden on both success and failure.
     */
    public void jumpToIndividualProduct(YogaJumpBean yogaJumpBean, String yogaJumpParam) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("product_id", yogaJumpBean.mYogaJumpContent.mYogaJumpContentId);
        httpParams.put("payment_order_type", 1);
        YogaHttp.post("pay/pay/individualProduct").params(httpParams).execute(getLifecycleTransformer(), new HttpCallBack<IndividualProductBean>() {
            @Override
            public void onSuccess(IndividualProductBean object) {
                onProductLoaded(object);
            }

            @Override
            public void onFail(ApiException apiException) {
                setLoading(false);
                ToastUtil.showToast(apiException.getMessage());
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                // The subscribe callback may run off the main thread, so showing loading is moved
                // onto it.
                runOnUiThread(this::showLoading);
            }

            private void showLoading() {
                setLoading(true);
            }

            // Auto-pay products with no pay type in the list pay with 17, with one type pay with
            // that type directly, and with several show a picker; products without auto-pay fall
            // back to a YogaJump with request code 10002, whose result comes back in
            // onActivityResult.
            public void onProductLoaded(IndividualProductBean product) {
                individualProduct = product;
                setLoading(false);
                if (product.product_info != null && product.product_info.isAutoPay()) {
                    List<PayTypeDialog.PayType> payTypeList = product.product_info.createPayTypeList();
                    if (payTypeList.isEmpty()) {
                        payPresenter.payProduct(product.product_info.product_id, 17, yogaJumpParam);
                    } else if (payTypeList.size() == 1) {
                        switch (payTypeList.get(0).id) {
                            case 144:
                                if (CommonUtil.isAlipayInstalled(WebBrowserActivity.this)) {
                                    payPresenter.payProduct(product.product_info.product_id, 144, yogaJumpParam);
                                } else {
                                    ToastUtil.showToast(R.string.err_install_alipay);
                                }
                                break;
                            case 17:
                                if (CommonUtil.isWeChatInstalled(WebBrowserActivity.this)) {
                                    payPresenter.payProduct(product.product_info.product_id, 17, yogaJumpParam);
                                } else {
                                    ToastUtil.showToast(R.string.err_install_wx);
                                }
                                break;
                            case 133:
                                AppContainer.getInstance().getLoginRouter().loginThen(WebBrowserActivity.this, null, new AppContainer.ActionCallback() {
                                    @Override
                                    public void onAction(String errorMessage, boolean isSuccess) {
                                        ToastUtil.showToast(errorMessage);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    } else {
                        new PayTypeDialog(context, null, payTypeList, (dialog, payType) -> payWithSelectedType(product, yogaJumpParam, dialog, payType)).show();
                    }
                } else {
                    yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = yogaJumpParam;
                    YogaJumpHelper.init();
                    YogaJumpHelper.jump(context, yogaJumpBean, 10002, true);
                }
            }

            // The picker here handles only ids 17 and 144, each after its app-installed check; any
            // other id only dismisses the dialog.
            private void payWithSelectedType(IndividualProductBean product, String yogaJumpParam, Dialog dialog, PayTypeDialog.PayType payType) {
                dialog.dismiss();
                switch (payType.id) {
                    case 17:
                        if (CommonUtil.isWeChatInstalled(WebBrowserActivity.this)) {
                            payPresenter.payProduct(product.product_info.product_id, 17, yogaJumpParam);
                        } else {
                            ToastUtil.showToast(R.string.err_install_wx);
                        }
                        break;
                    case 144:
                        if (CommonUtil.isAlipayInstalled(WebBrowserActivity.this)) {
                            payPresenter.payProduct(product.product_info.product_id, 144, yogaJumpParam);
                        } else {
                            ToastUtil.showToast(R.string.err_install_alipay);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * No code in this class clears the flag again, so once the page enables it, back presses go to
     * the page's androidBack() for the rest of this activity's life.
     */
    public void enableKeepPopWindow() {
        keepPopWindow = true;
    }

    public void keepPopWindowShow(String jsonData) {
        // jsonData is placed between double quotes, so the page receives it as a string: "abc"
        // gives popWindow("abc").
        String paramsStr = "javascript:popWindow(\"" + jsonData + "\")";
        WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.keepPopWindowShow(java.lang.String)", webView, paramsStr);
        SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
    }

    @Override
    public void onBackPressed() {
        if (keepPopWindow) {
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.onBackPressed()", webView, "javascript:androidBack()");
            SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:androidBack()");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPrePay(PrePayInfo prePayInfo) {
        if (payPresenter != null) {
            payPresenter.startPayment(this, prePayInfo);
        }
    }

    @Override
    public void onPaymentSelected(PaymentType paymentType, int paymentMode) {
        switch (paymentMode) {
            case 132:
                onLoadingChanged(false, paymentMode);
                break;
            case 12:
                payWithAlipay();
                break;
            case 11:
                payWithWechat();
                break;
            default:
                break;
        }
    }

    /**
     * Needs an integer videoId or the JSON exception skips the reply; {"videoId":7} on Wi-Fi loads
     * newuserTest.videoFn(7,1), and off Wi-Fi the second argument is 0.
     */
    public void networkStateH5(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            int videoId = jsonObject.getInt("videoId");
            boolean wifiConnected = NetworkUtil.isWifiConnected();
            String paramsStr = "javascript:newuserTest.videoFn(" + videoId + "," + (wifiConnected ? 1 : 0) + ")";
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.networkStateH5(java.lang.String)", webView, paramsStr);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the start URL saved in initWebView against the evaluation URL; it returns false when
     * the WebView was never set up.
     */
    public boolean isCallbackUrl() {
        if (currentUrl == null) {
            return false;
        }
        return currentUrl.contains(ApiUrls.getEvalutionUrl());
    }

    /**
     * 通知js的打开通知权限状态
     */
    public void notifyNotificationCallback() {
        try {
            String paramsStr = "javascript:phoneOpenNotificationCallBackH5(" + "\"" + "" + "\")";
            WebViewTransform.loadUrl("com.rendalor.cn.module.webbrowser.WebBrowserActivity.phoneOpenNotificationCallBackH5()", webView, paramsStr);
            SensorsDataAutoTrackHelper.loadUrl2(webView, paramsStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's submit button opens this app's system settings page through openAppSettings.
     */
    public void showNotificationDialog() {
        YomiDialog.builder(getContext())
                .setIconResId(R.drawable.img_scale_dialog_no_notice)
                .setTitleText(getResources().getString(R.string.permission_notify_dialog_title))
                .setContentText(getResources().getString(R.string.permission_notify_dialog_content))
                .setSubmitText(getResources().getString(R.string.permission_notify_dialog_btn))
                .setSubmitListener(this::openAppSettings).build().show();
    }

    /**
     * The flag is set after the settings screen is launched, so the next onResume, when the user
     * comes back, checks whether notifications were turned on.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", "com.rendalor.cn", null));
        startActivity(intent);
        needPermissionCheck = true;
    }

    @Override
    public void onPaySuccess(PayResultBean payResult, PrePayInfo prePayInfo) {
        //去支付
        openPayUrl(prePayInfo.pay_info);
    }

    /**
     * Started with request code 0, which onActivityResult does not handle; if no app can open the
     * URI a missing-app toast is shown.
     */
    public void openPayUrl(String url) {
        Uri payUri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, payUri);
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.err_install_alipay);
        }

    }

    @Override
    public void onError2(ApiException apiException) {

    }

    /**
     * 分享结果监听
     */
    private io.reactivex.subjects.PublishSubject<SharePlatform> shareSubject = io.reactivex.subjects.PublishSubject.create();
}
