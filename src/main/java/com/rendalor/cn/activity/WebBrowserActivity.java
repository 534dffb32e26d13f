/*
 * Hosts one web page in an HTML5WebView and serves as the native side of that page. initView takes
 * the "instructor_url" extra, adds session, device and version query parameters when the host
 * passes AppUtil.isAppHost, and loads the result. It registers JSInvokeClass as the "Android"
 * bridge; its methods let the page navigate, share, log in, upload images, record stats and start
 * payments. Results go back to the page by loading "javascript:<callback>(...)" URLs, and the
 * shared callback field holds the function name from the latest bridge call that set it. A payment
 * runs in this order: productPayment stores the selection, dealPayInfo shows the pay sheet or
 * requests a prepayment order, and sendPayWithType hands that order to the WeChat or Alipay SDK.
 * getOrderState then checks the order on the server, started from mHandler after Alipay or from
 * onResume after WeChat.
 */
package com.rendalor.cn.activity;

import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.module.image.SelectImagesActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.adapter.SignInAdapter;
import com.rendalor.cn.alipay.tools.PayResult;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.utils.ConnectivityUtils;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.ProjectManager;
import com.rendalor.cn.model.bean.PayResultData;
import com.rendalor.cn.model.bean.ProjectCacheBean;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.SignInBean;
import com.rendalor.cn.model.bean.UserScheduleData;
import com.rendalor.cn.model.bean.WebBrowserUploadPic;
import com.rendalor.cn.module.account.AccountBindActivity;
import com.rendalor.cn.module.webbrowser.WebBrowserContract;
import com.rendalor.cn.module.webbrowser.WebBrowserPresenter;
import com.rendalor.cn.netrequest.CreatePrePaymentTask;
import com.rendalor.cn.netrequest.GetOrderStatusTask;
import com.rendalor.cn.netrequest.GetUserScheduleListTask;
import com.rendalor.cn.netrequest.SignInTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.PageJump;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.MyDialog;
import com.rendalor.cn.widget.SignInDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WebBrowserContract view and as the click listener for the pay sheet. mPresenter is
 * set only through setPresenter; onCreate builds WebBrowserPresenter with this view and keeps no
 * reference to it. Image uploads in onActivityResult therefore depend on that constructor calling
 * setPresenter.
 */
public class WebBrowserActivity extends BasicActivity implements View.OnClickListener, WebBrowserContract.View {
    /**
     * Request code for SelectImagesActivity; onActivityResult uploads each returned image path
     * through the presenter.
     */
    private static final int FROM_IMAGE_SELECT = 10001;
    /**
     * Request code shared by the login screen and PayResultActivity; when either returns,
     * onActivityResult passes the current sid to the page callback.
     */
    private static final int FROM_COCAH = 10002;
    /**
     * Message.what used by the Alipay worker thread to hand the raw PayTask result string to
     * mHandler on the main thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message.what that mHandler answers by toasting msg.obj.
     */
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * sendPayWithAlipay checks that PARTNER and SELLER are both non-empty before starting a
     * payment, and shows a warning dialog otherwise.
     */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    /**
     * Static, so every instance of this activity shares it. onPageFinished clears it, the
     * post_create redirect directive sets it, and onResume reloads the page while it is true. A
     * page that finishes loading in one instance therefore also stops reloads in any other
     * instance.
     */
    public static boolean CANREFRESH = true;
    private Handler handler = new Handler();
    private HTML5WebView mWebView;
    private String url = "";
    /**
     * Name of the page's JavaScript function, set by mobileShare, mobileLogin, mobileCallback,
     * productPayment and mobileUploadImage. Share, login, payment and upload results are all
     * delivered to whatever name it holds at that moment, so a newer bridge call redirects a
     * result still pending from an older one.
     */
    private String callback = "";
    /**
     * Save-image dialog; initDialog dismisses and replaces it, so at most one is held.
     */
    private MyDialog dialog;
    private String mScreenCallback;
    /**
     * Pay-method sheet. While it is visible, the back button and the title-bar back view close the
     * sheet instead of finishing the activity.
     */
    private RelativeLayout mRlOperationPay;
    private TextView mTvWeiXinPay;
    private TextView mTvAlipayPay;
    private TextView mTvCancelPay;
    private MemberManager mMemberManager;
    private boolean isVipCombo = false;
    /**
     * Pay method code from the page. 11 routes to WeChat, 12 (or any other positive value) to
     * Alipay, and 0 makes dealPayInfo show the sheet so the user picks. It defaults to 11.
     */
    private int mSelectEpayType = 11;
    /**
     * These four selection fields are copied from productPayment and passed unchanged to
     * CreatePrePaymentTask. mSelectProductType also decides, in getOrderState, whether a paid
     * sheet order calls back to the page or opens the success page.
     */
    private int mSelectSourceType;
    private int mSelectSourceId;
    private int mSelectProductId;
    private int mSelectProductType;
    /**
     * out_trade_no of the latest prepayment order, stored by sendPayWithType. getOrderState
     * queries with it, and onResume polls only while it is non-empty.
     */
    private String mOrderNumber = "";
    private PayReq mPayReq;
    /**
     * Set true when a WeChat pay request is prepared. onResume clears it and polls the order
     * status once when the user comes back from WeChat.
     */
    private boolean mIsShowWeChat = false;
    /**
     * Read from the NEED_TITLE_BAR extra, default true; canshowTitleBar applies it at start-up and
     * again on documentReady.
     */
    private boolean isneedtitlebar;
    /**
     * The "title" extra. When non-empty it takes priority over the page's document title in
     * onSetTitle; changeTitle can still replace the text.
     */
    private String mTitleName = "";
    /**
     * The "advert_id" extra; a value above 0 makes the first finished page load report an advert
     * view.
     */
    private int mAdvertId = 0;
    /**
     * Makes sure the advert report is sent at most once, even though onPageFinished fires for each
     * loaded page.
     */
    private boolean mIsHasUploadedAdvert = false;
    private Gson mGson = new Gson();
    private TextView mTitleview;
    /**
     * Set by mobileLogin and not cleared anywhere in this class, so every later onResume pushes
     * the sid to callback again.
     */
    private boolean mNeedLogin;
    /**
     * Null until setPresenter runs; onActivityResult dereferences it for image uploads.
     */
    private WebBrowserContract.Presenter mPresenter;
    /**
     * Collects uploaded image URLs for the current batch. mobileUploadImage clears it, and
     * uploadPicSuccess sends the whole list to the page when the last image is done.
     */
    private List<WebBrowserUploadPic> picList = new ArrayList<>();
    private YogaLoadingView mYogaLoadingView;
    private YogaShareDialog mYogaShareDialog;
    /**
     * Sign-in data from the "sign_in_bean" extra or from a successful Sign request; initSignDialog
     * reads its text_list, sign_list and index.
     */
    private SignInBean signInBean;
    private LinearLayout mTitleLayout;
    private ImageView question;
    /**
     * Taken from the "other" object of productPayment and passed as the last two arguments of
     * CreatePrePaymentTask.
     */
    private String user_receiving_information_id;
    private String web_product_main_activity_id;

    /**
     * The layout must be set before the title bar and the web view look up their views, and the
     * title bar comes first because initView may finish the activity.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_web);
        // The presenter receives this view; mPresenter is filled only when setPresenter is called
        // back.
        new WebBrowserPresenter(this);
        initCustomTiltBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Hides, pauses and destroys the web view. Any exception from this teardown is only logged
        // so that it cannot crash onDestroy.
        super.onDestroy();
        try {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mWebView.onPause();
                mWebView.destroy();
                mWebView.removeView(mWebView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the title-bar extras and wires the title bar. The bar is first made visible, and
     * canshowTitleBar at the end hides it again when NEED_TITLE_BAR is false. Any failure, such as
     * a missing view, is logged and set-up stops there.
     */
    private void initCustomTiltBar() {
        try {
            if (getIntent() != null) {
                isneedtitlebar = getIntent().getBooleanExtra("NEED_TITLE_BAR", true);
                mTitleName = getIntent().getStringExtra("title");
                mAdvertId = getIntent().getIntExtra("advert_id", 0);
                mTitleLayout = (LinearLayout) findViewById(R.id.title_bar);
                mTitleLayout.setVisibility(View.VISIBLE);
                // Only when the title extra equals this exact task-page title does a question icon
                // appear; it opens CommonProblemActivity on the points-rule URL.
                if ("瑜币任务".equals(mTitleName)) {
                    question = (ImageView) findViewById(R.id.points_question);
                    question.setVisibility(View.VISIBLE);
                    question.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WebBrowserActivity.this, CommonProblemActivity.class);
                            intent.putExtra("base_url", ConstServer.getPointsRule());
                            intent.putExtra("title", getResources().getString(R.string.points_rule));
                            startActivity(intent);
                        }
                    });
                }
                View backView = mTitleLayout.findViewById(R.id.back);
                backView.setVisibility(View.VISIBLE);
                // The order_title view is kept in the layout but made invisible, so it still takes
                // up space.
                mTitleLayout.findViewById(R.id.order_title).setVisibility(View.INVISIBLE);
                mTitleview = (TextView) mTitleLayout.findViewById(R.id.titleName);
                // An empty title leaves the text for onSetTitle or changeTitle to fill in later.
                if (!TextUtils.isEmpty(mTitleName)) {
                    mTitleview.setText(mTitleName);
                }
                // Works the same way as onBackPressed: a visible pay sheet is closed first, and
                // only a second tap finishes the activity.
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRlOperationPay != null) {
                            if (mRlOperationPay.getVisibility() == View.VISIBLE) {
                                showRlOperationPay(false);
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                });
                canshowTitleBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the page URL, configures the web view and starts the load. If the URL is missing or
     * empty, or any step throws, the activity finishes without showing a page.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {
        try {
            // The loading view is tied to the web view's id. It stays shown until onPageFinished
            // or the page's refreshPageSuccess call, and it switches to the network-error view in
            // onReceivedError.
            mYogaLoadingView = new YogaLoadingView(this, R.id.htm_webview);
            mYogaLoadingView.showLoading();
            mMemberManager = MemberManager.getInstance();
            mRlOperationPay = (RelativeLayout) findViewById(R.id.rl_operation_pay);
            mTvWeiXinPay = (TextView) findViewById(R.id.tv_weixin_pay);
            mTvAlipayPay = (TextView) findViewById(R.id.tv_alipay_pay);
            mTvCancelPay = (TextView) findViewById(R.id.tv_cancel_pay);
            mRlOperationPay.setOnClickListener(this);
            mTvWeiXinPay.setOnClickListener(this);
            mTvAlipayPay.setOnClickListener(this);
            mTvCancelPay.setOnClickListener(this);
            ImageView shareimg = (ImageView) findViewById(R.id.share);
            shareimg.setVisibility(View.GONE);
            // A sign-in bean passed in the intent shows the sign-in dialog at once, before the
            // page loads.
            if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("sign_in_bean") != null) {
                signInBean = (SignInBean) getIntent().getExtras().getSerializable("sign_in_bean");
                initSignDialog();
            }
            // This local url shadows the url field, which only mobileLogin writes.
            String url = "";
            if (getIntent() != null) {
                url = getIntent().getStringExtra("instructor_url");
            }
            if (!CommonUtil.isEmpty(url)) {
                String endstr = "";
                if (url.contains("#")) {
                    int endindex = url.lastIndexOf("#");
                    if (endindex > 0) {
                        if (url.lastIndexOf("?") == -1 || url.lastIndexOf("?") < endindex) {
                            endstr = url.substring(endindex);
                            url = url.substring(0, endindex);
                        }
                    }
                }
                // The time value is the current time in milliseconds and the sid is empty for a
                // guest. The string starts without a separator; the branch below adds one.
                String appendString = "app=1&sid=" + MemberManager.getInstance().getSid() + "&channels=" + ConstServer.CHANNELSVALUE + "&timezone=" + CommonUtil.getTimeZoneText() + "&version=" + CommonUtil.getVersionName() + "&time=" + System.currentTimeMillis() + "&type=" + CommonUtil.getDeviceType(Yoga.getInstance());
                // Only the app's own pages get the session id.
                if (AppUtil.isAppHost(url)) {
                    if (url.contains("?")) {
                        url += ("&" + appendString);
                    } else {
                        url += ("?" + appendString);
                    }
                }

                url = CommonUtil.getFinalBaseWebUrl(url + endstr);
                mWebView = (HTML5WebView) findViewById(R.id.htm_webview);
                // Zoom controls off, app cache off and LOAD_NO_CACHE, so each load fetches the
                // page from the network instead of a stored copy.
                mWebView.getSettings().setBuiltInZoomControls(false);
                mWebView.getSettings().setAppCacheEnabled(false);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Exposes JSInvokeClass to the page as window.Android. Any page loaded in this web
                // view can call its @JavascriptInterface methods, including pages reached by
                // in-page navigation.
                mWebView.addJavascriptInterface(new JSInvokeClass(this), "Android");
                // setMixedContentMode only exists from Lollipop on. Compatibility mode lets an
                // https page load some http sub-resources, such as images.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(final WebView web, final int errorCode, final String description, final String failingUrl) {
                        mYogaLoadingView.showNetError();
                        mWebView.setVisibility(View.GONE);
                        super.onReceivedError(web, errorCode, description, failingUrl);
                    }

                    @Override
                    public void onPageFinished(final WebView view, final String url) {
                        // Hides the loading view and clears CANREFRESH, so onResume stops
                        // reloading until the post_create directive sets it again. The advert
                        // report is built only when an advert id was passed.
                        super.onPageFinished(view, url);
                        mYogaLoadingView.hideLoading();
                        CANREFRESH = false;
                        try {
                            if (!mIsHasUploadedAdvert && mAdvertId > 0) {
                                // Report type "4" and cache type 1 are passed as they are; the
                                // parameters are signed in getUploadAdvertParams.
                                ProjectCacheBean mProjectCacheBean = new ProjectCacheBean(1, getUploadAdvertParams("4", mAdvertId), System.currentTimeMillis());
                                if (mProjectCacheBean != null) {
                                    // The flag is set before uploading, so later onPageFinished
                                    // calls from redirects or in-page links never send a second
                                    // report.
                                    mIsHasUploadedAdvert = true;
                                    ProjectManager.getInstance().uploadOpenScreenAdvert(mProjectCacheBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        if (handler != null) {
                            try {
                                handler.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                                super.onReceivedSslError(view, handler, error);
                            }
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            // A URL with this app-specific scheme is handed to that app through
                            // ACTION_VIEW, but only when its package is installed. Otherwise it
                            // falls through to the checks below.
                            if (mContext != null&&!TextUtils.isEmpty(url)&&url.startsWith("openapp.jdmobile://")) {
                                if (CommonUtil.isAvailable(mContext, "com.jingdong.app.mall")){
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    startActivity(intent);
                                    return true;
                                }
                            }
                            // Another site's page opens in the system browser, away from this page's bridge.
                            if (URLUtil.isNetworkUrl(url) && !AppUtil.isAppHost(url)) {
                                // startActivity throws when no app can handle the intent; the
                                // catch below logs it and the WebView then tries to load the URL
                                // itself.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The default returns false, so the WebView loads the URL in place. That
                        // covers app-host pages, non-network schemes not matched above, and any
                        // case where handling threw.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                // Downloads are not saved here. The URL goes to whatever app handles ACTION_VIEW,
                // and an empty URL is ignored.
                mWebView.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        try {
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Runs whenever the page reports a title. The title extra wins over the document
                // title, so a fixed title survives page changes.
                mWebView.setTitleListener(new HTML5WebView.onSettitleListener() {
                    @Override
                    public void onSetTitle(String title) {
                        if (mTitleview != null) {
                            if (!CommonUtil.isEmpty(mTitleName)) {
                                mTitleview.setText(mTitleName);
                            } else {
                                mTitleview.setText(mWebView.getTitle());
                            }
                        }
                    }
                });
                mWebView.loadUrl(url);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * pauseTimers pauses layout, parsing and JavaScript timers for every WebView in the process,
     * not only this one; onResume resumes them.
     */
    @Override
    protected void onPause() {
        mWebView.onPause();
        mWebView.pauseTimers();
        super.onPause();
    }

    /**
     * The web view and its timers are resumed before the reload and callback steps below, so those
     * steps run against a live page.
     */
    @Override
    public void onResume() {
        mWebView.onResume();
        mWebView.resumeTimers();
        super.onResume();
        try {
            // CANREFRESH starts true and stays true until some page finishes loading. A resume
            // before that, or after a post_create redirect, reloads the current page.
            if (mWebView != null && CANREFRESH) {
                mWebView.reload();
            }
            // WeChat payment returns to the app through a resume rather than a callback here. The
            // flag is cleared before polling so that later resumes do not query the same order
            // again.
            if (!CommonUtil.isEmpty(mOrderNumber) && mIsShowWeChat) {
                mIsShowWeChat = false;
                getOrderState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After mobileLogin the sid is pushed on every resume. If login was cancelled the sid is
        // empty, and a callback "onLogin" with sid "abc" produces javascript:onLogin("abc").
        if (mNeedLogin) {
            Logger.d("onResume-->mNeedLogin:" + mNeedLogin);
            MemberManager manager = MemberManager.getInstance();
            String sid = manager.getSid();
            String args = "javascript:" + callback + "(\"" + sid + "\")";
            mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(args));
        }
    }

    /**
     * Makes the title bar visibility follow NEED_TITLE_BAR.
     */
    private void canshowTitleBar() {
        if (!isneedtitlebar) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each pay-sheet option hides the sheet first. The WeChat option sets code 11 and shows a
     * loading dialog, which WXPay hides again straight away; the Alipay option sets code 12.
     * Tapping the dim container only closes the sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_operation_pay:
                showRlOperationPay(false);
                break;
            case R.id.tv_weixin_pay:
                showRlOperationPay(false);
                mSelectEpayType = 11;
                showOrHideLoadingDialog(true);
                WXPay();
                break;
            case R.id.tv_alipay_pay:
                showRlOperationPay(false);
                mSelectEpayType = 12;
                ZFBPay();
                break;
            case R.id.tv_cancel_pay:
                showRlOperationPay(false);
                break;
        }
    }

    /**
     * Requires a non-empty sid; without one it opens the login screen with startActivity, so no
     * sid comes back to the page from this path. Code 0 marks the order as a sheet order and shows
     * the sheet, and the real payment then starts from onClick. Code 11 goes to WeChat, any other
     * positive code goes to Alipay, and a negative code does nothing.
     */
    private void dealPayInfo() {
        if (mMemberManager != null) {
            if (!CommonUtil.isEmpty(mMemberManager.getSid())) {
                if (mSelectEpayType == 0) {
                    // Nothing in this class sets isVipCombo back to false, so every later order in
                    // this activity follows the sheet-order branch in getOrderState.
                    isVipCombo = true;
                    showRlOperationPay(true);
                } else if (mSelectEpayType > 0) {
                    if (mSelectEpayType == 11) {
                        WXPay();
                    } else {
                        ZFBPay();
                    }
                }
            } else {
                startActivity(new Intent(this, NewLogInActivity.class));
            }
        }
    }

    /**
     * 微信SDK支付
     */
    private void WXPay() {
        // WXPay hides the loading dialog, then requests a prepayment order only when WeChat is
        // installed; otherwise it shows a toast and no order is created.
        showOrHideLoadingDialog(false);
        if (CommonUtil.isInstallWx(this)) {
            getPayOrderInfo("" + mSelectProductId, mSelectEpayType, mSelectSourceType, mSelectSourceId, mSelectProductType);
        } else {
            CommonUtil.showToast(this, getResources().getString(R.string.err_install_wx));
        }
    }

    /**
     * 支付宝SDK支付
     */
    private void ZFBPay() {
        // ZFBPay requests the prepayment order directly, with no installation check;
        // mSelectEpayType, which is 12 or another non-11 value here, picks the Alipay route in
        // sendPayWithType.
        getPayOrderInfo("" + mSelectProductId, mSelectEpayType, mSelectSourceType, mSelectSourceId, mSelectProductType);
    }

    /**
     * show or hide pay ll
     *
     * @param mIsShow boolean
     */
    private void showRlOperationPay(boolean mIsShow) {
        // Showing the sheet also refreshes the WeChat option, so the option appears only while
        // WeChat is installed.
        if (mRlOperationPay != null) {
            if (mIsShow) {
                mRlOperationPay.setVisibility(View.VISIBLE);
                canShowWechat();
            } else {
                mRlOperationPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * need installed WeChat for show WeChat
     */
    private void canShowWechat() {
        // Checked each time the sheet opens, so installing or removing WeChat while this page is
        // open is reflected the next time.
        if (CommonUtil.isInstallWx(this)) {
            mTvWeiXinPay.setVisibility(View.VISIBLE);
        } else {
            mTvWeiXinPay.setVisibility(View.GONE);
        }
    }

    /**
     * The same rule as the title-bar back view: a visible pay sheet takes the first back press.
     */
    @Override
    public void onBackPressed() {
        try {
            if (mRlOperationPay != null) {
                if (mRlOperationPay.getVisibility() == View.VISIBLE) {
                    showRlOperationPay(false);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPresenter(WebBrowserContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Loading indicator requests from the presenter go to the base activity's loading dialog.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        showOrHideLoadingDialog(active, false);
    }

    /**
     * Each successful upload adds one entry. Only the call flagged as last sends the whole list,
     * as a Gson JSON array, in one callback such as javascript:cb([{...},{...}]) for two images.
     * onFail and onError do nothing, so if the flagged upload fails the page gets no callback at
     * all.
     */
    @Override
    public void uploadPicSuccess(String path, boolean isLastPic) {
        WebBrowserUploadPic pic = new WebBrowserUploadPic();
        pic.url_qiniu = path;
        picList.add(pic);
        if (isLastPic) {
            String str = GsonUtil.toJson(picList);
            String args = "javascript:" + callback + "(" + str + ")";
            mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(args));
        }
    }

    /**
     * Presenter failures are dropped, with no toast and no callback to the page.
     */
    @Override
    public void onFail(int errCode, String errMsg) {

    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * Started by the custom_schedule redirect directive. The loading dialog is shown and the task
     * queued on the UI thread; the response is handled by parseUserScheduleList and errors by
     * dealUserScheduleFailed.
     */
    private void loadGetUserScheduleList() {
        GetUserScheduleListTask getUserScheduleListTask = new GetUserScheduleListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long conentLen) {
                parseUserScheduleList(str);
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception e) {
                e.printStackTrace();
                dealUserScheduleFailed();
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getUserScheduleListTask != null) {
                    showOrHideLoadingDialog(true);
                    ProjTaskHandler.getInstance().addTask(getUserScheduleListTask);
                }
            }
        });
    }

    /**
     * Status 1 stores the schedule through the DAO and opens the schedule classify screen on the
     * UI thread. Any other status, or a parse error, shows the network toast. When the DAO getter
     * returns null, neither branch runs and the loading dialog stays shown.
     */
    private void parseUserScheduleList(final String mResponse) {
        try {
            if (mGson != null && !TextUtils.isEmpty(mResponse)) {
                if (Dao.getmUserScheduleDao() != null) {
                    final UserScheduleData mUserScheduleData = mGson.fromJson(mResponse, UserScheduleData.class);
                    if (mUserScheduleData.status == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOrHideLoadingDialog(false);
                                if (Dao.getmUserScheduleDao() != null && mUserScheduleData != null) {
                                    Dao.getmUserScheduleDao().insertOrUpdateUserScheduleData(mUserScheduleData);
                                    Dispatch.enterUserScheduleClassifyActivity(WebBrowserActivity.this, mUserScheduleData, 0, false);
                                }
                            }
                        });
                    } else {
                        dealUserScheduleFailed();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dealUserScheduleFailed();
        }
    }

    /**
     * Always posted to the UI thread because it is called from network callbacks; it hides the
     * loading dialog before the toast.
     */
    private void dealUserScheduleFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOrHideLoadingDialog(false);
                CommonUtil.showToast(Yoga.getInstance(), R.string.err_net_toast);
            }
        });
    }

    /**
     * Reports a share result to the page. A result of 1 shows a success toast and calls
     * callback("success"); any other value calls callback("error") with no toast. An empty
     * callback skips the JavaScript call, and callback "done" gives javascript:done("success").
     */
    public void shareCommon(final int shareResult) {
        hideKeyboard();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareResult == 1) {
                    CommonUtil.showToast(WebBrowserActivity.this, R.string.cn_share_success_text);
                    if (!TextUtils.isEmpty(callback)) {
                        handler.post(new Runnable() {
                            public void run() {
                                String args = "javascript:%s(\"success\")";
                                args = String.format(args, callback);
                                mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(args));
                            }
                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(callback)) {
                        handler.post(new Runnable() {
                            public void run() {
                                String args = "javascript:%s(\"error\")";
                                args = String.format(args, callback);
                                mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(args));
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * resultCode is ignored. Returning from login or the pay-result page pushes the sid, which may
     * be empty; returning from image selection uploads each path and flags only the last one. An
     * empty or missing image list starts no upload, so the page's callback is never called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult()");
        if (requestCode == FROM_COCAH) {
            MemberManager manager = MemberManager.getInstance();
            final String sid = manager.getSid();
            // After login the page can receive the sid twice, once here and once from onResume
            // while mNeedLogin is set.
            handler.post(new Runnable() {
                public void run() {
                    String args = "javascript:" + callback + "(\"" + sid + "\")";
                    mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(args));
                }
            });
        }
        if (requestCode == FROM_IMAGE_SELECT) {
            if (data != null) {
                if (data.getCharSequenceArrayListExtra("images") != null) {
                    ArrayList<CharSequence> imgs = data.getCharSequenceArrayListExtra("images");
                    for (int i = 0; i < imgs.size(); i++) {
                        if (i == imgs.size() - 1) {
                            mPresenter.uploadPicture(this, imgs.get(i).toString(), true);
                        } else {
                            mPresenter.uploadPicture(this, imgs.get(i).toString(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only calls super.finish.
     */
    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 初始化Dialog
     */
    private void initDialog(final String url) {
        // Dismisses and drops any earlier save dialog, so only one is ever open. Of the four rows
        // in the shared layout, only the first is kept and it is labelled as saving the photo.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = new MyDialog(this, R.style.my_dialog);
        dialog.setContentView(R.layout.my_dialog_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
        RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
        RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
        RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);

        re_2.setVisibility(View.GONE);
        re_3.setVisibility(View.GONE);
        re_4.setVisibility(View.GONE);

        TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
        text_1.setText(getResources().getString(R.string.save_photo_to_phone));

        re_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The save callbacks post their toasts with runOnUiThread, so they work whichever
                // thread Fresco reports from.
                FrescoUtil.getInstance().saveImageFromDataSource(WebBrowserActivity.this, url, 1, new FrescoUtil.SaveBitmap2LocalListener() {
                    @Override
                    public void onSaveSuccess(Bitmap mBitmap) {
                        WebBrowserActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The success toast includes the local image directory; if
                                    // building that text fails, the generic save-error toast is
                                    // shown instead.
                                    CommonUtil.showToast(WebBrowserActivity.this, getResources().getString(R.string.save_photo_to_phone_file, ConstServer.LOCAL_IMAGE_PATH));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    CommonUtil.showToast(WebBrowserActivity.this, getResources().getString(R.string.cn_save_bitmap_error_text));
                                }
                            }
                        });
                    }

                    @Override
                    public void onSaveFail() {
                        WebBrowserActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.showToast(WebBrowserActivity.this, getResources().getString(R.string.cn_save_bitmap_error_text));
                            }
                        });
                    }
                });
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

    }

    /**
     * Share payload parsed from the page's JSON. Each field starts as "" so that keys missing from
     * the JSON leave empty strings, never null.
     */
    static class ShareData {

        private String title = "";
        private String content = "";
        private String url = "";
        private String image = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Never returns null, because the object is created before parsing. Invalid JSON gives an
         * object with all four fields empty, and mobileShare then opens the share dialog with
         * empty content.
         */
        public static ShareData parseShareData(String str) {
            ShareData shareData = null;
            try {
                shareData = new ShareData();
                JSONObject value = new JSONObject(str);
                String content = value.optString("content");
                shareData.setContent(content);
                String title = value.optString("title");
                shareData.setTitle(title);
                String url = value.optString("url");
                shareData.setUrl(url);
                String image = value.optString("image");
                shareData.setImage(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return shareData;
        }
    }

    /**
     * Builds the device and environment JSON handed to the page by mobileGetAdParams. When no
     * location is available, lat and lng are empty strings. toString(1) indents with one space per
     * level, and any exception makes the method return null.
     */
    private String buildJson() {
        String jsonString = null;
        try {
            JSONObject json = new JSONObject();
            // 获取包名
            String packagename = Yoga.getInstance().getPackageName();
            // The operating-system fields come from Build: "osv" is the numeric SDK level and
            // "osv1" is the release name.
            json.put("packagename", packagename);
            // 获取联网方式
            String conn = CommonUtil.getNetType();
            json.put("conn", conn);
            // 获取运营商
            String carrier = CommonUtil.getProvidersType();
            json.put("carrier", carrier);
            // 获取系统版本号
            json.put("osv", android.os.Build.VERSION.SDK_INT);
            // 获取系统版本号名字
            json.put("osv1", Build.VERSION.RELEASE);
            // 获取imei
            String imei = CommonUtil.getDeviceIds(Yoga.getInstance());
            json.put("imei", imei);
            // 获取aid
            String aid = CommonUtil.getAndroidId();
            json.put("aid", aid);
            // 获取设备型号
            String device = android.os.Build.MODEL;
            json.put("device", device);
            // 获取UA
            String ua = CommonUtil.getUserAgent();
            json.put("ua", ua);
            // 获取经纬度
            String lat = "";
            String lng = "";
            Location location = CommonUtil.getLocationInfo();
            if (location != null) {
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
            }
            json.put("lat", lat);
            json.put("lng", lng);

            jsonString = json.toString(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Asks the server for a prepayment order, passing the pay method code as mPartner. Status 1
     * with a parsable result goes on the UI thread to sendPayWithType. Any other status shows
     * error_desc, and a parse error is only logged, so the user sees nothing.
     */
    private void getPayOrderInfo(String mProductId, int mPartner, int mSourceType, int mSourceId, int mPaymentOrderType) {
        CreatePrePaymentTask mCreatePrePaymentTask = new CreatePrePaymentTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long conentLen) {
                try {
                    JSONObject mJSONObject = new JSONObject(str);
                    if (mJSONObject != null) {
                        final JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                        String mErrorDesc = mJSONObject.optString("error_desc");
                        if (mJSONObject.optInt("status") == 1) {
                            final PayResultData mPayResultData = PayResultData.parsePayInfo(mResultJSONObject);
                            if (mPayResultData != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendPayWithType(mPayResultData);
                                    }
                                });
                            }
                        } else {
                            CommonUtil.showToast(WebBrowserActivity.this, mErrorDesc);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        CommonUtil.showToast(WebBrowserActivity.this, R.string.err_net_toast);
                    }
                });
            }
        }, mProductId, mPartner, mSourceType, mSourceId, mPaymentOrderType, "", "", user_receiving_information_id,
                web_product_main_activity_id);
        ProjTaskHandler.getInstance().addTask(mCreatePrePaymentTask);
    }

    /**
     * Asks the server for the status of mOrderNumber. A result status of 0 shows errmsg from the
     * top level plus a pending-status toast and records a failure stat. A result status of 1
     * either calls back to the page with the sid or opens the success page, and any other status,
     * or a missing result object, is ignored. An unreadable response goes to the inherited
     * dealTaskRequestFail.
     */
    private void getOrderState() {
        GetOrderStatusTask mGetOrderStatusTask = new GetOrderStatusTask(new ProjJSONNetTaskListener() {

            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, final String str, long conentLen) {
                try {
                    final JSONObject mJSONObject = new JSONObject(str);
                    if (mJSONObject != null) {
                        final JSONObject mResultJSOObject = mJSONObject.optJSONObject("result");
                        if (mResultJSOObject != null) {
                            final int status = mResultJSOObject.optInt("status");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (status) {
                                        case 0:
                                            try {
                                                String mErrorDesc = mJSONObject.optString("errmsg");
                                                CommonUtil.showToast(WebBrowserActivity.this.mContext, mErrorDesc);
                                                CommonUtil.showToast(WebBrowserActivity.this.mContext, "暂未获取到支付状态，请稍后查看我的订单");
                                                Stat.statMap(WebBrowserActivity.this, "164", "result", "fail");
                                                Stat.statMap(WebBrowserActivity.this, "164", "reason", mErrorDesc);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 1:
                                            try {
                                                // A sheet order for product type 3 or 5, and every
                                                // order from a page-selected method, end with the
                                                // page callback. Other sheet orders open
                                                // PayResultActivity, which later calls back through
                                                // onActivityResult.
                                                if (isVipCombo) {
                                                    if (mSelectProductType == 3 || mSelectProductType == 5) {
                                                        handler.post(new Runnable() {
                                                            public void run() {
                                                                String args = "javascript:" + callback + "(\"" + MemberManager.getInstance().getSid() + "\")";
                                                                mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(args));
                                                            }
                                                        });
                                                    } else {
                                                        startSuccessPage();
                                                    }
                                                } else {
                                                    if (handler != null) {
                                                        handler.post(new Runnable() {
                                                            public void run() {
                                                                String args = "javascript:" + callback + "(\"" + MemberManager.getInstance().getSid() + "\")";
                                                                mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(args));
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        default:
                                            break;

                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                            dealTaskRequestFail(str);
                            CommonUtil.showToast(WebBrowserActivity.this.mContext, "暂未获取到支付状态，请稍后查看我的订单");
                        }
                    });
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        CommonUtil.showToast(WebBrowserActivity.this.mContext, "暂未获取到支付状态，请稍后查看我的订单");
                    }
                });
            }
        }, mOrderNumber, MemberManager.getInstance().getSid());
        ProjTaskHandler.getInstance().addTask(mGetOrderStatusTask);
    }

    /**
     * Receives the Alipay result on the main thread. "9000" starts a server status check, and
     * "8000" shows the pending toast; both leave before the failure stat. Every other code,
     * including "6004" with the same pending toast, shows a toast and then records a failure stat
     * carrying the code.
     */
    @SuppressWarnings("unchecked")
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        getOrderState();
                        break;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(WebBrowserActivity.this, "暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(WebBrowserActivity.this, "订单支付失败，请重试", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        Toast.makeText(WebBrowserActivity.this, "请勿多次提交重复订单", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(WebBrowserActivity.this, "支付订单已取消", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(WebBrowserActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        Toast.makeText(WebBrowserActivity.this, "暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(WebBrowserActivity.this, "支付异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                    Stat.statMap(WebBrowserActivity.this, "164", "result", "fail");
                    Stat.statMap(WebBrowserActivity.this, "164", "reason", resultStatus);
                    break;
                }
                // mHandler shows msg.obj as a toast for this code.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(WebBrowserActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Marks the user locally as type 2, then opens PayResultActivity for a result under
     * FROM_COCAH, so the sid reaches the page callback when the user returns.
     */
    private void startSuccessPage() {
        if (mMemberManager != null) {
            mMemberManager.setUserType(2);
        }
        Intent mSuccessIntent = new Intent();
        mSuccessIntent.setClass(this, PayResultActivity.class);
        mSuccessIntent.putExtra("paynumber", mOrderNumber);
        startActivityForResult(mSuccessIntent, FROM_COCAH);
    }

    /**
     * mIsShowWeChat is set before any check, so onResume polls the order even when no request is
     * sent. The signature is the "sign" parameter of the payinfo query string: payinfo
     * "a=1&sign=XYZ" gives "XYZ". If sign is missing or empty, WeChat is never opened.
     */
    private void sendPayWithWechat(PayResultData mPayResultData) {
        if (mPayResultData != null) {
            mIsShowWeChat = true;
            mPayReq = new PayReq();
            IWXAPI mIWXApi = WXAPIFactory.createWXAPI(this, null);
            mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
            mPayReq.appId = "YOUR_WECHAT_APP_ID";
            mPayReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            mPayReq.prepayId = mPayResultData.getPrepayid();
            mPayReq.packageValue = "Sign=WXPay";
            mPayReq.nonceStr = mPayResultData.getNoncestr();
            mPayReq.timeStamp = mPayResultData.getTimestamp();
            Map<String, Object> mPayInfoMap = CommonUtil.getUrlParams(mPayResultData.getmPayInfo());
            if (mPayInfoMap != null && mPayInfoMap.containsKey("sign")) {
                mPayReq.sign = (String) mPayInfoMap.get("sign");
                if (!TextUtils.isEmpty(mPayReq.sign)) {
                    mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
                    mIWXApi.sendReq(mPayReq);
                }
            }
        }
    }

    /**
     * PayTask.pay blocks until the user leaves the Alipay screen, so it runs on a new thread. The
     * result string comes back to mHandler as SDK_PAY_FLAG, and a null order data starts the
     * thread but sends no message.
     */
    private void sendPayWithAlipay(final PayResultData mPayResultData) {
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | SELLER").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                }
            }).show();
            return;
        }
        Runnable mPayRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPayResultData != null) {
                    // 构造PayTask 对象
                    PayTask mPayTask = new PayTask(WebBrowserActivity.this);
                    // 调用支付接口，获取支付结果
                    String mPayResult = mPayTask.pay(mPayResultData.getmPayInfo(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = mPayResult;
                    mHandler.sendMessage(msg);
                }
            }
        };
        // 必须异步调用
        Thread mPayThread = new Thread(mPayRunnable);
        mPayThread.start();
    }

    /**
     * The order number is stored before dispatch so that getOrderState queries the new order. A
     * code other than 11 or 12 stores the number but starts no payment.
     */
    private void sendPayWithType(PayResultData mPayResultData) {
        if (mPayResultData != null) {
            mOrderNumber = mPayResultData.getOut_trade_no();
            switch (mSelectEpayType) {
                case 11:// 微信支付
                    sendPayWithWechat(mPayResultData);
                    break;
                case 12:// 支付宝支付
                    sendPayWithAlipay(mPayResultData);
                    break;
            }
        }
    }


    /**
     * Insertion order matters because the sign value is computed from the map's entries in that
     * order and then appended last. The time is in seconds: 1234567890123 ms becomes "1234567890".
     * "action" is always "7" here.
     */
    private LinkedHashMap<String, String> getUploadAdvertParams(String mAdvertType, int mAdvertId) {
        LinkedHashMap<String, String> mLinkedHashMap = new LinkedHashMap<>();
        String mSid = MemberManager.getInstance().getSid();
        String mTime = "" + System.currentTimeMillis() / 1000;
        String mDeviceId = CommonUtil.getDeviceIds(Yoga.getInstance());
        String mType = CommonUtil.getDeviceType(Yoga.getInstance());
        String mTimeZone = CommonUtil.getTimeZoneText();
        mLinkedHashMap.put("sid", mSid);
        mLinkedHashMap.put("channels", ConstServer.CHANNELSVALUE);
        mLinkedHashMap.put("deviceId", mDeviceId);
        mLinkedHashMap.put("time", mTime);
        mLinkedHashMap.put("timezone", mTimeZone);
        mLinkedHashMap.put("type", mType);
        mLinkedHashMap.put("action", "7");
        mLinkedHashMap.put("version", CommonUtil.getVersionName());
        mLinkedHashMap.put("report_type", mAdvertType);
        mLinkedHashMap.put("top_id", "" + mAdvertId);
        mLinkedHashMap.put("sign", CommonUtil.post4linkedHashMap2String(mLinkedHashMap));
        return mLinkedHashMap;
    }

    /**
     * 初始化签到弹框
     */
    private void initSignDialog() {
        // Clears the preference flag before the dialog is built. text_list must hold at least
        // three entries and index must be a decimal integer; otherwise an exception leaves the
        // dialog unshown, and the caller's catch logs it.
        PreferenceUitl.setSharedPreBoolean(WebBrowserActivity.this, "go_with", "is_first_in_partner", false);
        final SignInDialog dialog = new SignInDialog(this, R.style.sign_in_dialog, R.layout.new_sign_layout);
        View layout = dialog.getDialogLayout();
        TextView textView0 = (TextView) layout.findViewById(R.id.text_0);
        TextView textView1 = (TextView) layout.findViewById(R.id.text_1);
        TextView textView2 = (TextView) layout.findViewById(R.id.text_2);
        GridView gridView = (GridView) layout.findViewById(R.id.gridView);
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // 显示文字
        dialog.setTextStyle(0, textView0, Color.rgb(0xfd, 0x7e, 0x10), signInBean.text_list.get(0).text,
                signInBean.text_list.get(0).highlight_text, null);
        // The first two lines share one highlight color. The third line is shown only when it has
        // text, and tapping it opens the VIP page and closes the dialog.
        dialog.setTextStyle(0, textView1, Color.rgb(0xfd, 0x7e, 0x10), signInBean.text_list.get(1).text,
                signInBean.text_list.get(1).highlight_text, null);
        if (signInBean.text_list.get(2) != null && !TextUtils.isEmpty(signInBean.text_list.get(2).text)) {
            dialog.setTextStyle(0, textView2, Color.rgb(0x00, 0xaa, 0xf7), signInBean.text_list.get(2).text,
                    signInBean.text_list.get(2).highlight_text, new SignInDialog.OnTextClickListener() {
                        @Override
                        public void onClick(View view) {
                            PageJump
                                    .jumpToVip(WebBrowserActivity.this, 18, mMemberManager.getUserType());
                            dialog.cancel();
                        }
                    });
            textView2.setVisibility(View.VISIBLE);
        } else {
            textView2.setVisibility(View.GONE);
        }

        // 显示签到的列表
        SignInAdapter adapter = new SignInAdapter(WebBrowserActivity.this, signInBean.sign_list,
                Integer.parseInt(signInBean.index));
        // SignInAdapter gets the whole sign_list and the parsed index as its current position.
        gridView.setAdapter(adapter);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 请求签到
     */
    private void Sign() {

        // Requests sign-in and handles the answer on the UI thread. Status 1 stores the returned
        // bean and opens the dialog; any other status shows error_desc; a network error shows the
        // network toast. A response that cannot be parsed is only logged.
        SignInTask task = new SignInTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, final String str, long conentLen) {
                WebBrowserActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ResultInfo<SignInBean> response = (ResultInfo<SignInBean>) GsonUtil.parseJsonWithGson(str,
                                    new TypeToken<ResultInfo<SignInBean>>() {
                                    }.getType());
                            if (response.status == 1) {
                                signInBean = response.result;
                                initSignDialog();
                            } else {
                                CommonUtil.showToast(WebBrowserActivity.this, response.error_desc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, Exception aConnectionError) {
                WebBrowserActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CommonUtil.showToast(WebBrowserActivity.this,
                                getResources().getString(R.string.err_net_toast));
                    }
                });
            }
        });
        ProjTaskHandler.getInstance().addTask(task);
    }

    /**
     * Bridge object the page sees as window.Android. WebView calls these methods on a background
     * thread, so view work is posted through handler or runOnUiThread. Most methods take one JSON
     * string, and a method logs the error when that string does not parse.
     */
    class JSInvokeClass {
        Activity activity;

        public JSInvokeClass(Activity activity) {
            this.activity = activity;
        }

        /**
         * Finishes the activity on the UI thread; the toast argument is ignored.
         */
        @JavascriptInterface
        public void goBack(final String toast) {
            handler.post(new Runnable() {
                public void run() {
                    activity.finish();
                }
            });
        }

        /**
         * Same as goBack: ignores its argument and finishes on the UI thread.
         */
        @JavascriptInterface
        public void mobileBack(final String toast) {
            handler.post(new Runnable() {
                public void run() {
                    activity.finish();
                }
            });
        }

        /**
         * No-argument overload, so the page can call mobileBack() with or without a value.
         */
        @JavascriptInterface
        public void mobileBack() {
            handler.post(new Runnable() {
                public void run() {
                    activity.finish();
                }
            });
        }

        /**
         * Lets the page end the loading view itself, for example after an in-page refresh that
         * fires no onPageFinished.
         */
        @JavascriptInterface
        public void refreshPageSuccess() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mYogaLoadingView.hideLoading();
                }
            });
        }


        /**
         * Shows the "message" field as a toast; an empty message is ignored.
         */
        @JavascriptInterface
        public void mobileToast(String args) {
            try {
                JSONObject json = new JSONObject(args);
                final String toastStr = json.optString("message");
                if (!CommonUtil.isEmpty(toastStr)) {
                    handler.post(new Runnable() {
                        public void run() {
                            CommonUtil.showToast(activity, toastStr);
                        }
                    });
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Re-applies NEED_TITLE_BAR once the page reports that its document is ready.
         */
        @JavascriptInterface
        public void documentReady() {
            if (mTitleLayout != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        canshowTitleBar();
                    }
                });
            }
        }

        /**
         * Behaves exactly like mobileToast.
         */
        @JavascriptInterface
        public void mobileMessage(String args) {
            try {
                JSONObject json = new JSONObject(args);
                final String toastStr = json.optString("message");
                if (!CommonUtil.isEmpty(toastStr)) {
                    handler.post(new Runnable() {
                        public void run() {
                            CommonUtil.showToast(activity, toastStr);
                        }
                    });
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * Only the "url" field is used; the dialog is opened on the UI thread.
         */
        @JavascriptInterface
        public void mobileSaveImage(String args) {
            try {
                JSONObject object = new JSONObject(args);
                String url = object.optString("url");
                object.optString("callback");
                object.optString("id");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initDialog(url);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Records a stat when both event and label are present, then opens the link in a new
         * in-app browser. Unlike most methods it calls Dispatch directly from the bridge thread.
         */
        @JavascriptInterface
        public void mobileOpenExternalLink(final String args) {
            try {
                JSONObject object = new JSONObject(args);
                final String link = object.optString("link");
                String event = object.optString("event");
                String label = object.optString("label");
                if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(label)) {
                    Stat.stat(WebBrowserActivity.this, event, label);
                }
                Dispatch.enterCocahWebBrowser(activity, link, false, "",0, 0,false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Acts only when "method" equals "mobileRedirect", then routes on "directive"; an unknown
         * directive does nothing. The catch is for Throwable, so a non-numeric id in the parseInt
         * branches just logs and does nothing.
         */
        @JavascriptInterface
        public void mobileRedirect(String args) {
            try {
                JSONObject object = new JSONObject(args);
                String method = object.optString("method");
                if (method.equals("mobileRedirect")) {
                    String directive = object.optString("directive");
                    String id = object.optString("id");
                    object.optString("packagename");
                    object.optString("link");
                    String title = object.optString("title");
                    int fix_title = object.optInt("fix_title");
                    String activity_id = object.optString("activity_id");

                    if (directive.equals("course_detail")) {// 课程详情
                        Dispatch.enterSessionDetail(activity,id,0,0,false);
                    } else if (directive.equals("program_detail")) {// 计划详情
                        Dispatch.enterPlanDetail(activity, id, 1, 0, false);
                    } else if (directive.equals("post_detail")) {// 话题详情
                        Dispatch.enterTopicDetail(activity,0,id,1,0,false);
                    } else if (directive.equals("post_create")) {// 新建话题
                        Dispatch.enterCreatePostPage(activity, id, title, fix_title, activity_id);
                        // Makes onResume reload this page when the user returns from creating a
                        // post.
                        CANREFRESH = true;
                    } else if (directive.equals("home_page")) {// 个人主页
                        Dispatch.enterUserSpace(activity,id,0,false);
                    } else if (directive.equals("yoga_mistress")) { // yoga mistress页面
                        Intent intent = new Intent();
                        intent.setClass(activity, YXMActivity.class);
                        activity.startActivity(intent);
                    } else if (directive.equals("point_task")) { // 瑜币任务
                        Dispatch.enterMarket(activity, "2");
                    } else if (directive.equals("point_record")) { // 瑜币记录
                        Dispatch.enterMarket(activity, "1");
                    } else if (directive.equals("activity_detail")) { // 活动详情
                        // Opens a new instance of this activity on the area-detail URL with "id="
                        // and the id added, without a title extra.
                        Intent intent = new Intent();
                        intent.setClass(activity, WebBrowserActivity.class);
                        intent.putExtra("instructor_url", ConstServer.getHtml5AreaDetail() + "id=" + id);
                        activity.startActivity(intent);
                    } else if (directive.equals("mall_index") || directive.equals("mall_item")) { // 瑜币商场首页
                    } else if (directive.equals("premium_payment")) { // 会员页面
                        // mall_index and mall_item above are accepted but do nothing. Here the VIP
                        // page opens with source 8 and the current user type.
                        PageJump.jumpToVip(activity,8,
                                mMemberManager.getUserType());
                    } else if (directive.equals("premium_payment_svip")) { // 会员页面
                        Dispatch.enterVipPage(activity, 8, 0, 0, false,1);
                    } else if (directive.equals("video_link")) { // 视频播放页面
                        Dispatch.enterOnLineMedia(activity,title, id,1,null,null,0,0,0,false, 0,false);
                    } else if (directive.equals("class_category")) { // 全部课程列表
                        Dispatch.enterAllCategoryPractice(activity,Integer.parseInt(id),title,1,0,false);
                    } else if (directive.equals("yogaclass_home")) { // 瑜伽约（美课）首页：
                        Dispatch.enterYogaSchoolCategory(activity, 0, false);
                    } else if (directive.equals("yogaclass_detail")) { // 瑜伽约详情：
                        Stat.stat(activity, "yogastudio_pay_from",
                                "yogastudio_list");
                        Dispatch.enterYogaSchoolDetail(activity,Integer.parseInt(id),"",0,false,9);
                    } else if (directive.equals("topic_detail")) { // 话题
                        Dispatch.enterTopicDetail(activity, id, 0,false);
                    } else if (directive.equals("youzan_home")) { // 微商城
                        Dispatch.enterYouZanHome(activity, 0, false);
                    }  else if (directive.equals("coupon_list")) { // 优惠券列表
                        Dispatch.enterMyCoupon(activity,1,0,false);
                    } else if (directive.equals("partner_info")) { // 伙伴
                        Dispatch.enterPartnerTeamInfoActivity(activity ,id, 0,false);
                    } else if (directive.equals("partner_home")) { // 伙伴首页
                        Dispatch.enterPartnerActivity(activity, 0,false);
                    } else if (directive.equals("kol_list")) { // kol列表
                        Dispatch.enterAllCategoryPractice(activity, 148,
                                activity.getResources().getString(R.string.cn_teaching_kol_text),3,0,false);

                    } else if (directive.equals("kol_detail")) { // kol计划
                        Dispatch.enterPlanDetail(activity, id, 2, 0, false);
                    } else if (directive.equals("invite_friend")) { // 分享已登录状态好友
                        // Nothing happens when the user is logged out; no login screen is offered.
                        if (mMemberManager.isLogin()) {
                            Intent mLoginShareIntent = new Intent(WebBrowserActivity.this, ShareActivity.class);
                            startActivity(mLoginShareIntent);
                        }
                    } else if (directive.equals("custom_schedule")) { // 我的定制 每日推荐
                        // Runs the schedule request, which shows a loading dialog and opens the
                        // schedule screen on success.
                        loadGetUserScheduleList();
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Fast repeat taps and empty args are ignored. The callback is stored for shareCommon, and
         * the dialog is built on the UI thread. Share data is parsed even when the callback JSON
         * failed, so invalid JSON still opens an empty share dialog.
         */
        @JavascriptInterface
        public void mobileShare(String args) {
            if (CommonUtil.isFastDoubleClick() || CommonUtil.isEmpty(args)) return;
            try {
                JSONObject object = new JSONObject(args);
                String callback = object.optString("callback");
                WebBrowserActivity.this.callback = callback;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final ShareData data = ShareData.parseShareData(args);
            if (data != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mYogaShareDialog = new YogaShareDialog(WebBrowserActivity.this,
                                data.getTitle(), data.getContent(),
                                data.getImage(), data.getUrl(),false);
                        mYogaShareDialog.showYogaShare();
                    }
                });
            }
        }

        /**
         * mNeedLogin is set before parsing, so login opens even when the JSON is invalid, and the
         * earlier callback then stays in effect. The sid is pushed from onActivityResult and again
         * from every later onResume.
         */
        @JavascriptInterface
        public void mobileLogin(String args) {
            mNeedLogin = true;
            try {
                JSONObject object = new JSONObject(args);
                String url = object.optString("url");
                String callback = object.optString("callback");
                WebBrowserActivity.this.url = url;
                WebBrowserActivity.this.callback = callback;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity, NewLogInActivity.class);
            activity.startActivityForResult(intent, FROM_COCAH);
        }

        /**
         * Stores the callback and calls it at once with no arguments: {"callback":"ready"} runs
         * javascript:ready().
         */
        @JavascriptInterface
        public void mobileCallback(String args) {
            try {
                JSONObject object = new JSONObject(args);
                String callback = object.optString("callback");
                WebBrowserActivity.this.callback = callback;
                final String callbackUrl = "javascript:" + WebBrowserActivity.this.callback + "()";
                handler.post(new Runnable() {
                    public void run() {
                        mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(callbackUrl));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Takes a raw uid, not JSON. A logged-in user goes to that user's space; otherwise login
         * opens, and the page receives the sid when the user returns.
         */
        @JavascriptInterface
        public void mobileFollow(String uid) {
            if (CommonUtil.isFastDoubleClick() || CommonUtil.isEmpty(uid)) return;
            MemberManager manager = MemberManager.getInstance();
            String sid = manager.getSid();
            if (!CommonUtil.isEmpty(sid)) {
                Dispatch.enterUserSpace(WebBrowserActivity.this,uid,0,false);
            } else {
                Intent intent = new Intent(activity, NewLogInActivity.class);
                activity.startActivityForResult(intent, FROM_COCAH);
            }
        }

        /**
         * The JSON from buildJson is quoted, so the page receives one JavaScript string argument
         * it must parse itself, e.g. javascript:cb("{\n \"packagename\": ...}").
         */
        @JavascriptInterface
        public void mobileGetAdParams(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject object = new JSONObject(args);
                        String callback = object.optString("callback");
                        String params = JSONObject.quote(buildJson());
                        String url = "javascript:" + callback + "(" + params + ")";
                        mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Only stores the callback name.
         */
        @JavascriptInterface
        public void mobileLockScreen(String args) {
            try {
                JSONObject json = new JSONObject(args);
                mScreenCallback = json.optString("callback");
                Logger.d("mobileLockScreen()-->" + mScreenCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A logged-in user goes straight to the link. A guest goes through
         * executionCheckMemberIntent when need_login is true, and otherwise also goes straight to
         * the link.
         */
        @JavascriptInterface
        public void mobileOpenInternalLink(final String args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        final boolean need_login = json.optBoolean("need_login");
                        final String link = json.optString("link");
                        String event = json.optString("event");
                        String label = json.optString("label");
                        if (!TextUtils.isEmpty(event)
                                && !TextUtils.isEmpty(label)) {
                            Stat.stat(WebBrowserActivity.this, event, label);
                        }
                        if (MemberManager.getInstance().isLogin()) {
                            Dispatch.enterCocahWebBrowser(WebBrowserActivity.this,link,false,"", 0,0,false);
                        } else {
                            if (need_login) {
                                MemberManager.getInstance().executionCheckMemberIntent(WebBrowserActivity.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        Dispatch.enterCocahWebBrowser(WebBrowserActivity.this,link,false,"", 0,0,false);
                                    }
                                },null);

                            } else {
                                Dispatch.enterCocahWebBrowser(WebBrowserActivity.this,link,false,"", 0,0,false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Records the optional stat, then opens the link through Dispatch.enterDuiba.
         */
        @JavascriptInterface
        public void mobileOpenMall(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject json = new JSONObject(args);
                        String link = json.optString("link");
                        String event = json.optString("event");
                        String label = json.optString("label");
                        if (!TextUtils.isEmpty(event)
                                && !TextUtils.isEmpty(label)) {
                            Stat.stat(WebBrowserActivity.this, event, label);
                        }
                        Dispatch.enterDuiba(WebBrowserActivity.this,link,0,false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * A missing "link" gives an empty URL, which is still passed on.
         */
        @JavascriptInterface
        public void mobileOpenYouzan(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        String mYouZanUrl = "";
                        JSONObject mYouZanJSONObject = new JSONObject(args);
                        if (mYouZanJSONObject != null) {
                            mYouZanUrl = mYouZanJSONObject.optString("link");
                        }
                        Dispatch.enterYouZanSpecial(WebBrowserActivity.this, mYouZanUrl,
                                0,false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Copies the selection and callback into fields, then runs dealPayInfo. The "other" object
         * is required: without it object is null, the exception is logged, and no payment starts.
         * pay_type 0 shows the sheet, 11 pays with WeChat and 12 with Alipay.
         */
        @JavascriptInterface
        public void productPayment(final String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject mProductPaymentJSONObject = new JSONObject(args);
                        if (mProductPaymentJSONObject != null) {
                            int mPayType = mProductPaymentJSONObject.optInt("pay_type");
                            int mSourceType = mProductPaymentJSONObject.optInt("source_type");
                            int mSourceId = mProductPaymentJSONObject.optInt("source_id");
                            int mProductId = mProductPaymentJSONObject.optInt("product_id");
                            int mProductType = mProductPaymentJSONObject.optInt("product_type");
                            JSONObject object = mProductPaymentJSONObject.optJSONObject("other");
                            user_receiving_information_id = object.optString("user_receiving_information_id");
                            web_product_main_activity_id = object.optString("web_product_main_activity_id");
                            String mCallBack = mProductPaymentJSONObject.optString("callback");
                            callback = mCallBack;
                            mSelectEpayType = mPayType;
                            mSelectSourceType = mSourceType;
                            mSelectSourceId = mSourceId;
                            mSelectProductId = mProductId;
                            mSelectProductType = mProductType;
                            dealPayInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Despite its name it shows no toast; it finishes the activity, calling finish directly
         * from the bridge thread instead of posting it.
         */
        @JavascriptInterface
        public void showToast() {
            activity.finish();
        }

        /**
         * getString makes both "link" and "title" required; if either is missing, nothing opens.
         */
        @JavascriptInterface
        public void pointsDetail(String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        final JSONObject mPointsDetail = new JSONObject(args);
                        String link = mPointsDetail.getString("link");
                        String title = mPointsDetail.getString("title");
                        Intent intent = new Intent(WebBrowserActivity.this, WebBrowserActivity.class);
                        intent.putExtra("instructor_url", link);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * "link", "title" and "label" are all required by getString, yet navigation runs after the
         * catch. {"link":"L","title":"T"} without a label opens L titled T with no stat, and a
         * missing link opens an empty URL.
         */
        @JavascriptInterface
        public void pointsTask(String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    String link = "";
                    String title = "";
                    try {
                        final JSONObject mTaskInfo = new JSONObject(args);
                        link = mTaskInfo.getString("link");
                        title = mTaskInfo.getString("title");
                        String label = mTaskInfo.getString("label");
                        if (!TextUtils.isEmpty(label)) {
                            if (label.equals("intivefriends")) {
                                Stat.stat(WebBrowserActivity.this,
                                        "mycoin_dotaskbutton_click",
                                        "intivefriends");
                            } else if (label.equals("postrecommend")) {
                                Stat.stat(WebBrowserActivity.this,
                                        "mycoin_dotaskbutton_click",
                                        "postrecommend");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Dispatch.enterCocahWebBrowser(activity,link,false,title, 0,0,false);
                }
            });
        }

        /**
         * Records a stat only for the five known labels, but any valid JSON, including an unknown
         * label, finishes this page and opens FrameworkActivity at position 0.
         */
        @JavascriptInterface
        public void mobileMytab(String args) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        String label = new JSONObject(args).optString("label");
                        if (label.equals("finishworkout")) {
                            Stat.stat(WebBrowserActivity.this, "mycoin_dotaskbutton_click",
                                    "finishworkout");
                        } else if (label.equals("sharesession")) {
                            Stat.stat(WebBrowserActivity.this, "mycoin_dotaskbutton_click",
                                    "sharesession");
                        } else if (label.equals("finishprogram")) {
                            Stat.stat(WebBrowserActivity.this, "mycoin_dotaskbutton_click",
                                    "finishprogram");
                        } else if (label.equals("shareprogram")) {
                            Stat.stat(WebBrowserActivity.this, "mycoin_dotaskbutton_click",
                                    "shareprogram");
                        } else if (label.equals("瑜币兑换")) {
                            Stat.stat(WebBrowserActivity.this, "mycoin_dotaskbutton_click",
                                    "瑜币兑换");
                        }

                        finish();
                        Intent mFrameWorkIntent = new Intent(WebBrowserActivity.this,
                                FrameworkActivity.class);
                        mFrameWorkIntent.putExtra("position", 0);
                        startActivity(mFrameWorkIntent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 瑜币任务签到
         */
        @JavascriptInterface
        public void mobileSignin(String args) {
            // A cached sign-in bean shows the dialog straight away; otherwise the Sign request
            // fetches one first.
            runOnUiThread(new Runnable() {
                public void run() {
                    Stat.stat(WebBrowserActivity.this, "mycoin_dotaskbutton_click",
                            "checkin");
                    if (signInBean != null) {
                        initSignDialog();
                    } else {
                        Sign();
                    }
                }
            });
        }

        /**
         * 瑜币任务完善资料
         */
        @JavascriptInterface
        public void mobilePersonalInfo(String args) {
            // Records the stat, then opens the profile editor; the args string is ignored.
            runOnUiThread(new Runnable() {
                public void run() {
                    Stat.stat(WebBrowserActivity.this, "mycoin_dotaskbutton_click",
                            "completeselfinfo");
                    Intent mPersonalIntent = new Intent(WebBrowserActivity.this,
                            PersonalEditInfoActivity.class);
                    WebBrowserActivity.this.startActivity(mPersonalIntent);
                }
            });
        }

        /**
         * 瑜币任务绑定手机
         */
        @JavascriptInterface
        public void mobileAccountBind(String args) {
            // Records the stat, then opens AccountBindActivity; the args string is ignored.
            runOnUiThread(new Runnable() {
                public void run() {
                    Stat.stat(WebBrowserActivity.this, "mycoin_dotaskbutton_click",
                            "addphoneno");
                    Intent mBindIntent = new Intent(WebBrowserActivity.this,
                            AccountBindActivity.class);
                    WebBrowserActivity.this.startActivity(mBindIntent);
                }
            });
        }

        /**
         * 改变title
         */
        @JavascriptInterface
        public void changeTitle(String args) {
            // A non-empty title replaces the text even when a title extra was given, until
            // onSetTitle sets the text again.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (!TextUtils.isEmpty(args)) {
                            JSONObject jsonObject = new JSONObject(args);
                            if (jsonObject != null) {
                                String title = jsonObject.optString("title");
                                if (mTitleview != null && !TextUtils.isEmpty(title)) {
                                    mTitleview.setText(title);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 去统计
         */
        @JavascriptInterface
        public void mobileReportData(String args) {
            // A stat is recorded only when both event and label are non-empty.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(args);
                        if (jsonObject != null) {
                            String event = jsonObject.optString("event");
                            String label = jsonObject.optString("label");
                            if (!TextUtils.isEmpty(event)
                                    && !TextUtils.isEmpty(label)) {
                                Stat.stat(WebBrowserActivity.this, event, label);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 关闭当前页面
         */
        @JavascriptInterface
        public void closeCurrentPage(String args) {
            // Finishes on the UI thread; the args string is ignored.
            runOnUiThread(new Runnable() {
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 获取当前网络的情况
         *
         */
        @JavascriptInterface
        public void mobileGetOnline(String args) {
            // The callback gets 2 on Wi-Fi and 1 otherwise, including no connection at all:
            // {"callback":"net"} on Wi-Fi runs javascript:net(2).
            Logger.d("mobileGetOnline");
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(args);
                        String callback = jsonObject.optString("callback");
                        boolean isWifi = ConnectivityUtils.isWifiConnected(mContext);
                        String url = "javascript:" + callback + "(" + (isWifi ? 2 : 1) + ")";
                        mWebView.loadUrl(CommonUtil.getFinalBaseWebUrl(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 选择图片，上传至七牛
         *
         */
        @JavascriptInterface
        public void mobileUploadImage(String args) {
            // Clears the previous batch, stores the callback and asks for upload_image_sum minus
            // upload_image_num images. For example, sum 9 and num 3 allow 6 more. upload_image_sum
            // is required, and a missing value is swallowed silently; a result of zero or less
            // opens no picker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        picList.clear();
                        JSONObject json = new JSONObject(args);
                        String callback = json.optString("callback");
                        WebBrowserActivity.this.callback = callback;
                        int upload_image_num = json.optInt("upload_image_num");
                        int upload_image_sum = json.getInt("upload_image_sum");
                        int need_img = upload_image_sum - upload_image_num;

                        if (need_img > 0) {
                            startActivityForResult(SelectImagesActivity.createIntent(WebBrowserActivity.this, need_img, callback), FROM_IMAGE_SELECT);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

}
