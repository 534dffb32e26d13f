/*
 * Shows the self-control fund screen. It asks the server for the member's fund status, picks a
 * title, buttons and page for that status, and loads the page into an embedded web view; when
 * started with the introduce flag it loads the introduction page directly instead. A join button
 * opens a payment panel, and choosing WeChat or Alipay requests a prepayment order from the server
 * and hands it to that payment SDK. The order number and the mPartner, mIsShowWeChat and mIsAliPay
 * fields are shared by the click handlers, the network callbacks, the Alipay result handler and
 * onResume. Together these confirm the order with the server and then reload the screen, with UI
 * work from network callbacks posted through runOnUiThread.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.alipay.tools.PayResult;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.PayResultData;
import com.rendalor.cn.model.bean.UserSelfControlFundBean;
import com.rendalor.cn.netrequest.CreatePrePaymentTask;
import com.rendalor.cn.netrequest.GetOrderStatusTask;
import com.rendalor.cn.netrequest.GetUserSelfControlFundListTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

/**
 * 功能说明：自控基金
 */

public class SelfControlFundActivity extends BasicActivity implements View.OnClickListener {
    /**
     * 公共控件
     */
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvOrderTitle;
    private ImageView mIvQuestion;
    /**
     * Web view that shows the status or introduction page. It is set to null in onDestroy, which
     * is why the web view callbacks and UI runnables check it for null first.
     */
    private HTML5WebView mHWSelfControlFund;
    /**
     * Join button; it is made visible only for fund status 0 or 1, and opens the payment panel
     * when the member has a session.
     */
    private TextView mTVSelfControlFund;
    /**
     * Payment choice panel; while it is visible, both the back key and the title bar back arrow
     * close it instead of leaving the screen.
     */
    private RelativeLayout mRlOperationPay;
    /**
     * The WeChat option is hidden each time the panel opens if WeChat is not installed.
     */
    private TextView mTvWeiXinPay, mTvAlipayPay, mTvCancelPay;

    /**
     * 公共数据
     */
    private MemberManager mMemberManager;
    /**
     * Product to buy, from the product_id extra; 0 means none was given, and then choosing a
     * payment only hides the loading dialog without creating an order.
     */
    private int mProductId = 0;
    /**
     * Chooses between loading the introduction page and querying the fund status, both at start
     * and after a confirmed payment.
     */
    private boolean mIsShowSelfControlFundIntroduce = false;
    private YogaLoadingView mYogaLoadingView;
    private Gson mGson = new Gson();
    /**
     * Fund status from the server; initSelfControlFundStatus uses it to pick the title, page and
     * visible buttons.
     */
    private int mSelfControlFundStatus = 0;
    /**
     * Page link chosen for the current state, before getFinalHWLink adds the query parameters.
     */
    private String mHWLink = "";
    private String mTitleName = "";
    /**
     * Optional pass_days extra; it is sent with the payment-success statistic only when non-empty.
     */
    private String mPass_days;
    /***** 支付 *****/
    private PayReq mPayReq;
    /**
     * Set when a WeChat payment is started; onResume consumes it to query the order once after
     * returning.
     */
    private boolean mIsShowWeChat = false;
    /**
     * Set when an Alipay payment thread starts; onResume only clears it, since the Alipay result
     * arrives through mHandler.
     */
    private boolean mIsAliPay = false;
    /**
     * Order number from the prepayment response; onResume does nothing while it is empty, and
     * getOrderState sends it to the server.
     */
    private String mOrderNumber = "";
    /**
     * Payment channel code: 11 routes the order to WeChat and 12 to Alipay in sendPayWithType.
     */
    private int mPartner = 11;
    /*************************** 支付宝支付 ***************************/
    // 商户PID
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    // 商户收款账号
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";
    /**
     * Message code for the Alipay result posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message code whose object is shown as a toast.
     */
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * The handler is created while the activity is constructed on the main thread, so its
     * messages, such as the Alipay result posted from the payment thread, are handled on the UI
     * thread.
     */
    @SuppressWarnings("deprecation")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay; its status code is
                    // then compared as a string.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The result is confirmed with the server rather than taken from the
                        // client alone; on server status 1 the screen reloads.
                        getOrderState();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Codes 8000 and 6004 get the same message, saying the payment state is
                        // not yet known.
                        CommonUtil.showToast(SelfControlFundActivity.this, "暂未获取到支付状态，请稍后刷新重试");
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        CommonUtil.showToast(SelfControlFundActivity.this, "订单支付失败，请重试");
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        CommonUtil.showToast(SelfControlFundActivity.this, "请勿多次提交重复订单");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        CommonUtil.showToast(SelfControlFundActivity.this, "支付订单已取消");
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        CommonUtil.showToast(SelfControlFundActivity.this, "网络连接失败，请重试");
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        CommonUtil.showToast(SelfControlFundActivity.this, "暂未获取到支付状态，请稍后刷新重试");
                    } else {
                        // 其他值判断为支付异常
                        CommonUtil.showToast(SelfControlFundActivity.this, "支付异常，请重试");
                    }
                    break;
                }

                // Shows whatever object was sent with the message as text.
                case SDK_CHECK_FLAG: {
                    CommonUtil.showToast(SelfControlFundActivity.this, "检查结果为：" + msg.obj);
                    break;
                }

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_self_control_fund_layout);

        // Views are bound first because initData and initListener use them; listener wiring comes
        // last.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitle = (TextView) findViewById(R.id.titleName);
        mIvOrderTitle = (ImageView) findViewById(R.id.order_title);
        mIvQuestion = (ImageView) findViewById(R.id.points_question);
        mHWSelfControlFund = (HTML5WebView) findViewById(R.id.hw_self_control_fund);
        mTVSelfControlFund = (TextView) findViewById(R.id.tv_self_control_fund);
        /*操作选择*/
        mRlOperationPay = (RelativeLayout) findViewById(R.id.rl_operation_pay);
        mTvWeiXinPay = (TextView) findViewById(R.id.tv_weixin_pay);
        mTvAlipayPay = (TextView) findViewById(R.id.tv_alipay_pay);
        mTvCancelPay = (TextView) findViewById(R.id.tv_cancel_pay);

        // Only the back arrow and title of the title bar start visible; the order icon, question
        // icon and payment panel stay hidden until a status or click shows them.
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);

        mIvOrderTitle.setVisibility(View.GONE);
        mIvQuestion.setVisibility(View.GONE);
        mRlOperationPay.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();

        // The loading view is set up first so it shows while the request runs, and initIntent must
        // run before the branch below because it sets the introduce flag.
        initOterPageManager();
        initHtmlWebView();
        initIntent();

        // Without the flag the fund status is fetched from the server; with it the introduction
        // page loads with no request.
        if (!mIsShowSelfControlFundIntroduce) {
            initGetUserSelfControlFund();
        } else {
            initSelfControlFundIntroduce();
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvQuestion.setOnClickListener(this);
        mTVSelfControlFund.setOnClickListener(this);
        mRlOperationPay.setOnClickListener(this);
        mTvWeiXinPay.setOnClickListener(this);
        mTvAlipayPay.setOnClickListener(this);
        mTvCancelPay.setOnClickListener(this);
    }

    private void initOterPageManager() {
        // Loading view over the fund layout. When the base retry check passes, it shows the
        // loading state again and repeats the status request.
        mYogaLoadingView = new YogaLoadingView(SelfControlFundActivity.this, R.id.ll_self_control_fund) {
            @Override
            public boolean onNetErrorRetry() {
                if (super.onNetErrorRetry()) {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showLoading();
                        initGetUserSelfControlFund();
                    }
                }
                // Returns true whether or not the base check passed.
                return true;
            }
        };
        mYogaLoadingView.showLoading();
    }

    private void initHtmlWebView() {
        if (mHWSelfControlFund != null) {
            mHWSelfControlFund.setBackIsFinish(true);
            // Zoom controls and the app cache are off, and LOAD_NO_CACHE makes each load fetch the
            // page from the network.
            mHWSelfControlFund.getSettings().setBuiltInZoomControls(false);
            mHWSelfControlFund.getSettings().setAppCacheEnabled(false);
            mHWSelfControlFund.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mHWSelfControlFund.getSettings().setJavaScriptEnabled(true);
            // Exposes a JSInvokeClass object to page scripts under the name Android, so the page
            // can call mobileRedirect.
            mHWSelfControlFund.addJavascriptInterface(new JSInvokeClass(this), "Android");
            // API 21 is the first level with setMixedContentMode. Compatibility mode blocks HTTP
            // scripts inside HTTPS pages.
            if (Build.VERSION.SDK_INT >= 21) {
                mHWSelfControlFund.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Hides the web view when a load fails and shows it again once a page finishes
            // loading.
            mHWSelfControlFund.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (mHWSelfControlFund != null) {
                        mHWSelfControlFund.setVisibility(View.GONE);
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                public void onPageFinished(WebView view, String url) {
                    if (mHWSelfControlFund != null) {
                        mHWSelfControlFund.setVisibility(View.VISIBLE);
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // SSL errors cancel the load; if cancel throws, the default WebViewClient
                    // handling runs instead.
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
    }

    private void initIntent() {
        Intent mGetIntent = getIntent();
        if (mGetIntent != null) {
            // Missing extras fall back to product 0, introduce flag false and a null pass_days.
            mProductId = mGetIntent.getIntExtra("product_id", 0);
            mIsShowSelfControlFundIntroduce = mGetIntent.getBooleanExtra("show_self_control_fund_introduce", false);
            mPass_days = mGetIntent.getStringExtra("pass_days");
        }
    }

    private void initGetUserSelfControlFund() {
        // The response is parsed directly inside the callback; parse failures and connection
        // errors both switch the loading view to its network error state on the UI thread.
        GetUserSelfControlFundListTask mGetUserSelfControlFundListTask = new GetUserSelfControlFundListTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String str, long aContentLength) {
                parseUserSelfControlFundData(str);
            }

            @Override
            public void onConnectionError(ProjProtocolTask t, final Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mYogaLoadingView != null) {
                            mYogaLoadingView.showNetError();
                        }
                    }
                });
            }
        });
        ProjTaskHandler.getInstance().addTask(mGetUserSelfControlFundListTask);
    }

    /**
     * Hides the loading view and loads the introduction link as ConstServer returns it, without
     * the parameters getFinalHWLink adds; the join button and question icon stay hidden.
     */
    private void initSelfControlFundIntroduce() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mYogaLoadingView != null) {
                    mYogaLoadingView.hideLoading();
                }

                if (mHWSelfControlFund != null) {
                    mTitleName = getString(R.string.cn_self_control_fund_introduce_text);
                    mHWLink = ConstServer.getHtmlSelfControlFundIntroduce();

                    mTVSelfControlFund.setVisibility(View.GONE);
                    mIvQuestion.setVisibility(View.GONE);
                    mTvTitle.setText(mTitleName);
                    mHWSelfControlFund.loadUrl(mHWLink);
                }
            }
        });
    }

    private void parseUserSelfControlFundData(String mResponse) {
        try {
            // Only a non-empty response with status 1 and both nested result objects reaches
            // initSelfControlFundStatus; any other response leaves the screen unchanged.
            if (mGson != null && !TextUtils.isEmpty(mResponse)) {
                UserSelfControlFundBean mUserSelfControlFundBean = mGson.fromJson(mResponse, UserSelfControlFundBean.class);
                if (mUserSelfControlFundBean != null && mUserSelfControlFundBean.status == 1
                        && mUserSelfControlFundBean.result != null) {
                    UserSelfControlFundBean.UserSelfControlFundReusltBean mUserSelfControlFundReusltBean = mUserSelfControlFundBean.result;
                    if (mUserSelfControlFundReusltBean != null) {
                        UserSelfControlFundBean.UserSelfControlFundFinalReusltBean mUserSelfControlFundFinalReusltBean = mUserSelfControlFundReusltBean.result;
                        if (mUserSelfControlFundFinalReusltBean != null) {
                            mSelfControlFundStatus = mUserSelfControlFundFinalReusltBean.self_control_fund_status;

                            initSelfControlFundStatus();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a Gson type mismatch lands here and shows the network error state.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mYogaLoadingView != null) {
                        mYogaLoadingView.showNetError();
                    }
                }
            });
        }
    }

    private void initSelfControlFundStatus() {
        // Posted to the UI thread because it is reached from the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mYogaLoadingView != null) {
                    mYogaLoadingView.hideLoading();
                }

                if (mTVSelfControlFund != null && mHWSelfControlFund != null && mTvTitle != null && mIvQuestion != null) {
                    // Status 0 or 1 gives the join title, the introduction page and a visible join
                    // button. Status 2 gives the default title, the home page and a visible
                    // question icon. Status 3 or 4 gives the end title and the home page with both
                    // hidden. Any other value gives the default title and the introduction page
                    // with both hidden. For example, status 2 loads the home page, and its
                    // question icon opens a second copy of this screen in introduce mode.
                    switch (mSelfControlFundStatus) {
                        case 0:
                        case 1: {
                            mTitleName = getString(R.string.cn_self_control_fund_right_join_text);
                            mHWLink = ConstServer.getHtmlSelfControlFundIntroduce();

                            mTVSelfControlFund.setVisibility(View.VISIBLE);
                            mIvQuestion.setVisibility(View.GONE);
                        }
                        break;
                        case 2: {
                            mTitleName = getString(R.string.cn_self_control_fund_default_text);
                            mHWLink = ConstServer.getHtmlSelfControlFundHome();

                            mTVSelfControlFund.setVisibility(View.GONE);
                            mIvQuestion.setVisibility(View.VISIBLE);
                        }
                        break;
                        case 3:
                        case 4: {
                            mTitleName = getString(R.string.cn_self_control_fund_end_text);
                            mHWLink = ConstServer.getHtmlSelfControlFundHome();

                            mTVSelfControlFund.setVisibility(View.GONE);
                            mIvQuestion.setVisibility(View.GONE);
                        }
                        break;
                        default: {
                            mTitleName = getString(R.string.cn_self_control_fund_default_text);
                            mHWLink = ConstServer.getHtmlSelfControlFundIntroduce();

                            mTVSelfControlFund.setVisibility(View.GONE);
                            mIvQuestion.setVisibility(View.GONE);
                        }
                        break;
                    }

                    mTvTitle.setText(mTitleName);
                    // The chosen link gets the session and device parameters before loading; an
                    // empty link becomes an empty string.
                    mHWSelfControlFund.loadUrl(getFinalHWLink(mHWLink));
                }
            }
        });
    }

    /**
     * Appends app, sid, channels, timezone, version, time and type as query parameters. They are
     * joined with & when the link already contains ? and with ? otherwise. For example, a link
     * ending in /home gets ?app=1&sid=… and one ending in /home?x=1 gets &app=1&sid=…. An empty
     * link or a null member manager gives an empty string.
     */
    private String getFinalHWLink(String mHWLink) {
        String mFinalHWLink = "";
        if (!TextUtils.isEmpty(mHWLink) && mMemberManager != null) {
            StringBuilder mAppendStringBuilder = new StringBuilder();
            mAppendStringBuilder.append("app").append("=").append("1");
            mAppendStringBuilder.append("&sid").append("=").append(mMemberManager.getSid());
            mAppendStringBuilder.append("&channels").append("=").append(ConstServer.CHANNELSVALUE);
            mAppendStringBuilder.append("&timezone").append("=").append(CommonUtil.getTimeZoneText());
            mAppendStringBuilder.append("&version").append("=").append(CommonUtil.getVersionName());
            mAppendStringBuilder.append("&time").append("=").append(System.currentTimeMillis());
            mAppendStringBuilder.append("&type").append("=").append(CommonUtil.getDeviceType(Yoga.getInstance()));

            String mAppendStringStr = mAppendStringBuilder.toString();
            if (mHWLink.contains("?")) {
                mFinalHWLink = mHWLink + "&" + mAppendStringStr;
            } else {
                mFinalHWLink = mHWLink + "?" + mAppendStringStr;
            }
        }

        return mFinalHWLink;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.back:
                // The back arrow closes the payment panel if it is open and otherwise leaves the
                // screen, matching onBackPressed.
                if (mRlOperationPay != null) {
                    if (mRlOperationPay.getVisibility() == View.VISIBLE) {
                        showRlOperationPay(false);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.rl_operation_pay:
                showRlOperationPay(false);
                break;
            case R.id.tv_weixin_pay:
                showRlOperationPay(false);
                // Channel 11 is WeChat; the loading dialog opened here is hidden again by
                // initFinalPay or by the prepayment callbacks.
                mPartner = 11;
                showOrHideLoadingDialog(true);
                initFinalPay();
                break;
            case R.id.tv_alipay_pay:
                showRlOperationPay(false);
                // Channel 12 is Alipay; no loading dialog is opened for it.
                mPartner = 12;
                initFinalPay();
                break;
            case R.id.tv_cancel_pay:
                showRlOperationPay(false);
                break;
            case R.id.tv_self_control_fund:
                if (mMemberManager != null) {
                    // A member with no session id is sent to the login screen instead of the
                    // payment panel.
                    if (CommonUtil.isEmpty(mMemberManager.getSid())) {
                        startActivity(new Intent(SelfControlFundActivity.this, NewLogInActivity.class));
                    } else {
                        showRlOperationPay(true);
                    }
                }
                break;
            case R.id.points_question:
                // Opens a second instance of this screen in introduce mode with the same product
                // id; pass_days is not passed along.
                Intent mSelfControlFundIntroduceIntent = new Intent(SelfControlFundActivity.this, SelfControlFundActivity.class);
                mSelfControlFundIntroduceIntent.putExtra("product_id", mProductId);
                mSelfControlFundIntroduceIntent.putExtra("show_self_control_fund_introduce", true);
                startActivity(mSelfControlFundIntroduceIntent);
                break;
        }
    }

    private void showRlOperationPay(boolean mIsShow) {
        if (mRlOperationPay != null) {
            if (mIsShow) {
                mRlOperationPay.setVisibility(View.VISIBLE);
                // WeChat visibility is checked again each time the panel opens, so installing or
                // removing WeChat between opens is reflected.
                canShowWechat();
            } else {
                mRlOperationPay.setVisibility(View.GONE);
            }
        }
    }

    private void canShowWechat() {
        if (CommonUtil.isInstallWx(this)) {
            mTvWeiXinPay.setVisibility(View.VISIBLE);
        } else {
            mTvWeiXinPay.setVisibility(View.GONE);
        }
    }

    private void initFinalPay() {
        // Product id 0 means no order is requested, so only the loading dialog is hidden.
        if (mProductId != 0) {
            getPayOrderInfo();
        } else {
            showOrHideLoadingDialog(false);
        }
    }

    private void getPayOrderInfo() {
        // Creates a prepayment order for mProductId on channel mPartner; the remaining constructor
        // arguments are fixed values.
        CreatePrePaymentTask mCreatePrePaymentTask = new CreatePrePaymentTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, final String response, long aContentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is hidden first, whatever the response holds.
                        showOrHideLoadingDialog(false);
                        try {
                            JSONObject mJSONObject = new JSONObject(response);
                            if (mJSONObject != null) {
                                JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                                final String mErrorDesc = mJSONObject.optString("error_desc");
                                final int mStatus = mJSONObject.optInt("status");

                                // PayResultData is built from the result object. The payment goes
                                // ahead only when the top-level status is 1 and that parse
                                // returned an object; otherwise the server's error_desc is shown.
                                final PayResultData mPayResultData = PayResultData.parsePayInfo(mResultJSONObject);
                                // This runnable is posted from code already on the UI thread,
                                // where runOnUiThread runs it at once.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if ((mStatus == 1) && (mPayResultData != null)) {
                                            // mPartner is read at response time, so it is the
                                            // channel of the last option clicked.
                                            sendPayWithType(mPayResultData, mPartner);
                                        } else {
                                            CommonUtil.showToast(SelfControlFundActivity.this, mErrorDesc);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showOrHideLoadingDialog(false);
                        }
                    }
                });
            }


            @Override
            public void onConnectionError(ProjProtocolTask t, final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        showOrHideLoadingDialog(false);
                        // Connection failures hide the dialog and show the generic network error
                        // text.
                        CommonUtil.showToast(SelfControlFundActivity.this, R.string.err_net_toast);
                    }
                });
            }
        }, mProductId + "", mPartner, 7, 0, 3, "", "");
        ProjTaskHandler.getInstance().addTask(mCreatePrePaymentTask);
    }

    private void sendPayWithType(final PayResultData mPayResultData, int mPartner) {
        if (mPayResultData != null) {
            // The order number is stored before the SDK call so onResume and getOrderState can
            // query this order later.
            mOrderNumber = mPayResultData.getOut_trade_no();

            switch (mPartner) {
                case 11:
                    sendPayWithWechat(mPayResultData);
                    break;
                case 12:
                    sendPayWithAlipay(mPayResultData);
                    break;
                default:
                    break;
            }
        }
    }

    private void sendPayWithWechat(PayResultData mPayResultData) {
        if (mPayResultData != null) {
            mIsShowWeChat = true;
            mPayReq = new PayReq();
            // The API is registered with the app id before sending; the request carries fixed app
            // and partner ids plus the prepay id, nonce and timestamp from the server.
            IWXAPI mIWXApi = WXAPIFactory.createWXAPI(SelfControlFundActivity.this, null);
            mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
            mPayReq.appId = "YOUR_WECHAT_APP_ID";
            mPayReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            mPayReq.prepayId = mPayResultData.getPrepayid();
            mPayReq.packageValue = "Sign=WXPay";
            mPayReq.nonceStr = mPayResultData.getNoncestr();
            mPayReq.timeStamp = mPayResultData.getTimestamp();
            // The signature is read from the sign parameter of the pay-info string, parsed as URL
            // parameters, and nothing is sent to WeChat when it is absent or empty.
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

    private void sendPayWithAlipay(final PayResultData mPayResultData) {
        // Shows a warning dialog instead of paying when either constant is empty; its button only
        // closes it.
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(SelfControlFundActivity.this).setTitle("警告").setMessage("需要配置PARTNER | SELLER")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
        } else {
            // Set before the thread starts; the result itself comes back through mHandler.
            mIsAliPay = true;
            Runnable mPayRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    if (mPayResultData != null) {
                        // PayTask.pay blocks until the Alipay flow returns, which is why this runs
                        // on its own thread and posts the raw result string to mHandler as an
                        // SDK_PAY_FLAG message.
                        PayTask mPayTask = new PayTask(SelfControlFundActivity.this);
                        // 调用支付接口，获取支付结果
                        String mPayResult = mPayTask.pay(mPayResultData.getmPayInfo(), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = mPayResult;
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            };

            // 必须异步调用
            Thread mPayThread = new Thread(mPayRunnable);
            mPayThread.start();
        }
    }

    private void getOrderState() {
        // Asks the server for the state of mOrderNumber using the member's session id;
        // mMemberManager is set in initData before any payment can start.
        GetOrderStatusTask mGetOrderStatusTask = new GetOrderStatusTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask t, String response, long aContentLength) {
                try {
                    JSONObject mJSONObject = new JSONObject(response);
                    if (mJSONObject != null) {
                        JSONObject mResultJSOObject = mJSONObject.optJSONObject("result");
                        if (mResultJSOObject != null) {
                            // Only result.status is switched on. Status 0 shows the top-level
                            // errmsg followed by a generic not-yet-known message, status 1 records
                            // the statistic and reloads the screen, and any other value does
                            // nothing.
                            final int mStatus = mResultJSOObject.optInt("status");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (mStatus) {
                                        case 0: {
                                            try {
                                                String mErrorDesc = mJSONObject.optString("errmsg");
                                                CommonUtil.showToast(SelfControlFundActivity.this, mErrorDesc);
                                                CommonUtil.showToast(SelfControlFundActivity.this, "暂未获取到支付状态，请稍后刷新重试");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                        case 1: {
                                            // The statistic is sent only when pass_days came with
                                            // the starting intent.
                                            if (!TextUtils.isEmpty(mPass_days)) {
                                                Stat.stat(SelfControlFundActivity.this, "selfcontrol_pay_success", mPass_days);
                                            }

                                            // The reload takes the same branch as initData, so a
                                            // status screen refreshes its fund status and an
                                            // introduce screen reloads its page.
                                            if (!mIsShowSelfControlFundIntroduce) {
                                                initGetUserSelfControlFund();
                                            } else {
                                                initSelfControlFundIntroduce();
                                            }
                                        }
                                        break;
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // JSON errors point the member to their order list instead of leaving the
                    // result unknown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                            CommonUtil.showToast(SelfControlFundActivity.this, "暂未获取到支付状态，请稍后查看我的订单");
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
                        CommonUtil.showToast(SelfControlFundActivity.this, "暂未获取到支付状态，请稍后查看我的订单");
                    }
                });
            }
        }, mOrderNumber, mMemberManager.getSid());
        ProjTaskHandler.getInstance().addTask(mGetOrderStatusTask);
    }


    @Override
    public void onBackPressed() {
        // Back closes the payment panel when it is open, and the default back handling runs only
        // otherwise. Exceptions thrown here are caught and logged.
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
    protected void onResume() {
        super.onResume();
        // After returning from WeChat the order is queried once; the flag is cleared first so a
        // later resume does not repeat the query. The Alipay flag is only cleared, because Alipay
        // results are confirmed through mHandler.
        if (!CommonUtil.isEmpty(mOrderNumber)) {
            if (mIsShowWeChat) {
                mIsShowWeChat = false;
                getOrderState();
            }

            if (mIsAliPay) {
                mIsAliPay = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is hidden, paused and destroyed, then the field is set to null so later
        // callbacks that check it skip their work.
        super.onDestroy();
        try {
            if (mHWSelfControlFund != null) {
                mHWSelfControlFund.setVisibility(View.GONE);
                mHWSelfControlFund.onPause();
                mHWSelfControlFund.destroy();
                mHWSelfControlFund = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge object added to the web view under the name Android; it keeps the activity it was
     * built with for opening the partner screen.
     */
    class JSInvokeClass {
        private Activity mActivity;

        public JSInvokeClass(Activity mActivity) {
            this.mActivity = mActivity;
        }

        /**
         * Called by page scripts with a JSON string. It acts only when method is mobileRedirect
         * and directive is partner_home, and then records a statistic and opens the partner
         * screen. Any other input, including invalid JSON, is ignored apart from a logged
         * exception. As with any JavaScript interface method, calls arrive on a WebView background
         * thread, not the UI thread.
         */
        @JavascriptInterface
        public void mobileRedirect(String args) {
            try {
                JSONObject mJSONObject = new JSONObject(args);
                if (mJSONObject != null) {
                    String mMethod = mJSONObject.optString("method");
                    if (!TextUtils.isEmpty(mMethod) && mMethod.equals("mobileRedirect")) {
                        String mDirective = mJSONObject.optString("directive");
                        if (!TextUtils.isEmpty(mDirective)) {
                            if (mActivity != null && mDirective.equals("partner_home")) {
                                Stat.stat(SelfControlFundActivity.this, "selfcontrol_jointogether");
                                Dispatch.enterPartnerActivity(mActivity, 0, false);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
