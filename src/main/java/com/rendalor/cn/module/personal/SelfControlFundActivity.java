/*
 * Shows a fund page in a WebView: either an introduction page, or a status page chosen from a fund
 * status that the server returns. initData builds the payment presenter and the WebView, reads the
 * intent extras, and then either requests the fund list or loads the introduction directly. The
 * fund response starts an hours-minutes-seconds countdown to the product's signup deadline. Each
 * tick of that countdown also restarts a tenths-of-a-second counter. The same response picks the
 * page URL, the title and whether the bottom bar or the question icon is shown. Tapping the fund
 * button opens a payment-type dialog, and every payment result re-runs the first load so the
 * status refreshes.
 */
package com.rendalor.cn.module.personal;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.h2.util.UserSession;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallback;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.PrePayInfo;
import com.rendalor.cn.model.bean.UserSelfControlFundResultBean;
import com.rendalor.cn.model.bean.WebProductPayment;
import com.rendalor.cn.module.pay.PayCallback;
import com.rendalor.cn.module.pay.PaymentPresenter;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.components.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Acts as its own click listener and payment callback, so the presenter reports prepay, results,
 * errors and loading state back to this class.
 */
@NBSInstrumented
public class SelfControlFundActivity extends TitleBarActivity implements View.OnClickListener, PayCallback {

    /**
     * Product sent with payments and passed on to the introduction screen; stays 0 when the intent
     * lacks the extra.
     */
    private int productId = 0;
    /**
     * Chooses between the introduction page and the status request, both in initData and after
     * every payment result.
     */
    private boolean showIntroduce = false;
    /**
     * Last status from the server, read only by loadFundPage's switch; stays 0 until a response
     * carries a status.
     */
    private int fundStatus = 0;

    /**
     * Title and URL of the page last loaded; every load overwrites them, so they describe only the
     * current page.
     */
    private String pageUrl = "";
    private String introduceText = "";

    private PaymentPresenter paymentPresenter;
    private String passDays;

    private LoadingHelper loadingHelper;
    private LinearLayout bottomLayout;
    private TextView fundButton;
    private HTML5WebView webView;
    private ImageView questionIcon;
    private TextView countdownView;
    private TextView countdownSecondView;

    /**
     * Current deadline countdown, kept so a newer response can cancel it and onDestroy can stop
     * it.
     */
    private HourMinuteSecondTimer deadlineTimer;

    /**
     * Shows the time left as hours, minutes and seconds through a string resource, and restarts
     * the sub-second counter on every tick.
     */
    private class HourMinuteSecondTimer extends CountDownTimer {
        /**
         * Read when a timer is constructed, which happens only after a fund response arrives.
         */
        private final String timeFormat = getString(R.string.hour_minute_second);

        public HourMinuteSecondTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Restarting the 900 ms counter on each one-second tick makes its digit count down
            // inside every second of the main display.
            shortCountdown.start();

            // Example: 3,725,000 ms left gives sec 3725, hour 1, then sec 125, min 2, second 5;
            // the display gets hour 1 with "02" and "05", and hours are never zero-padded.
            long sec = millisUntilFinished / 1000;
            final long hour = sec / (60 * 60);
            sec = sec - hour * 60 * 60;
            long min = sec / 60;
            long second = sec - min * 60;

            if (countdownView != null) {
                // Minutes and seconds are padded to two digits by hand and passed as strings,
                // while hours go in as a long.
                countdownView.setText(String.format(timeFormat, hour, String.valueOf(min < 10 ? "0" + min : min), String.valueOf(second < 10 ? "0" + second : second)));
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Runs 900 ms with 100 ms ticks and shows millisUntilFinished / 100, so 850 ms left shows "8".
     */
    private CountDownTimer shortCountdown = new CountDownTimer(900, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownSecondView != null) {
                countdownSecondView.setText(String.valueOf(millisUntilFinished / 100));
            }
        }

        @Override
        public void onFinish() {
            countdownSecondView.setText("0");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.act_self_control_fund;
    }

    @Override
    public int getRightCustomLayoutId() {
        // Layout for the right side of the title bar, which holds the question icon found in
        // initViews.
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public void initViews() {
        questionIcon = (ImageView) findViewById(R.id.iv_question);

        webView = (HTML5WebView) findViewById(R.id.hw_self_control_fund);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        countdownView = (TextView) findViewById(R.id.tv_countdown);
        countdownSecondView = (TextView) findViewById(R.id.tv_countdown_second);
        fundButton = (TextView) findViewById(R.id.tv_self_control_fund);

        // Retry reloads only when the base helper's onRetry returns true; either way the retry is
        // reported as handled.
        loadingHelper = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean onRetry() {
                if (super.onRetry()) {
                    if (loadingHelper != null) {
                        loadingHelper.showLoading();
                        requestFundList();
                    }
                }
                return true;
            }
        };
        // The loading view stays up until the fund response arrives or loadIntroducePage hides it.
        loadingHelper.showLoading();
    }

    @Override
    public void initData() {
        paymentPresenter = new PaymentPresenter(this, this, getLifecycleTransformer(), lifecycle());

        initWebView();

        // Must run before the branch below, since it sets showIntroduce and productId.
        readIntent();
        if (!showIntroduce) {
            requestFundList();
        } else {
            loadIntroducePage();
        }
    }

    @Override
    public void bindListeners() {
        questionIcon.setOnClickListener(this);
        fundButton.setOnClickListener(this);
    }

    /**
     * 初始化Webview
     */
    private void initWebView() {
        webView.setBackIsFinish(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // Caching is off, so every load fetches the page again, including the reload after a
        // payment.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge object under the name "Android".
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, compatibility mode lets a secure page load some insecure
            // resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new NBSWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    // A failed load hides the WebView, and the next finished page shows it again.
                    webView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                if (SelfControlFundActivity.this.webView != null) {
                    SelfControlFundActivity.this.webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (sslErrorHandler != null) {
                    try {
                        // Cancelling stops the load on any certificate error; the base handler
                        // runs only if cancel throws.
                        sslErrorHandler.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                        super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    }
                }
            }
        });
    }

    /**
     * 读取传入的数值
     */
    private void readIntent() {
        Intent intent = getIntent();
        // Without an intent the defaults stay in place: product 0 and the status-request path.
        if (intent == null) {
            return;
        }

        productId = intent.getIntExtra("product_id", 0);
        showIntroduce = intent.getBooleanExtra("show_self_control_fund_introduce", false);
        passDays = intent.getStringExtra("pass_days");
    }

    /**
     * 查询当前用户的自律金数据
     */
    private void requestFundList() {
        YogaHttp.get("user/selfControlFund/list").execute(getLifecycleTransformer(), new HttpCallback<UserSelfControlFundResultBean> () {
            // Loading is hidden first, so a null result leaves the screen empty with no error or
            // retry.
            public void handleResult(UserSelfControlFundResultBean result) {
                loadingHelper.hideLoading();
                if (result == null) {
                    return;
                }

                try {
                    // The deadline is multiplied by 1000 and then compared with
                    // System.currentTimeMillis, so it is read as seconds; a deadline 90 s ahead
                    // gives a 90,000 ms timer.
                    long deadline = result.getProduct().signup_deadline * 1000L;
                    // The timer starts before the status is read, so it runs even when
                    // result.result is null. A timer from an earlier request is cancelled first.
                    if (deadlineTimer != null) {
                        deadlineTimer.cancel();
                    }
                    deadlineTimer = new HourMinuteSecondTimer(deadline - System.currentTimeMillis(), 1000);
                    deadlineTimer.start();

                    UserSelfControlFundResultBean.UserSelfControlFundFinalResultBean bean = result.result;
                    if (bean != null) {
                        fundStatus = bean.self_control_fund_status;
                        loadFundPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(UserSelfControlFundResultBean result) {
                handleResult(result);
            }

            @Override
            public void onFail(ApiException e) {
                // The error shows through the loading helper, whose retry calls requestFundList
                // again.
                loadingHelper.showError(e.getMessage());
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable d) {

            }
        });
    }

    /**
     * 加载内容介绍页面
     */
    private void loadIntroducePage() {
        // Hides loading directly, since this path makes no fund request.
        loadingHelper.hideLoading();

        if (webView != null) {
            introduceText = getString(R.string.cn_self_control_fund_introduce_text);
            pageUrl = ApiUrls.getSelfControlFundUrl();

            bottomLayout.setVisibility(View.GONE);
            questionIcon.setVisibility(View.GONE);

            setTitleText(introduceText);
            // Only the sid is appended here, not the full query that buildUrl makes.
            webView.loadUrl(pageUrl + "?sid=" + UserSession.getSid());
        }
    }

    /**
     * 自律金参加状态页面
     */
    private void loadFundPage() {
        // Does nothing if a view is missing, for example after onDestroy has set webView to null.
        if (bottomLayout != null && webView != null && questionIcon != null) {
            // Status 0 or 1 shows the fund page with the bottom bar; 2 shows the result page with
            // the question icon; 3 or 4 shows the result page with neither; any other value shows
            // the fund page with neither.
            switch (fundStatus) {
                case 0:
                case 1:
                    introduceText = getString(R.string.cn_self_control_fund_right_join_text);
                    pageUrl = ApiUrls.getSelfControlFundUrl();

                    bottomLayout.setVisibility(View.VISIBLE);
                    questionIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    introduceText = getString(R.string.cn_self_control_fund_default_text);
                    pageUrl = ApiUrls.getSelfControlFundResultUrl();

                    bottomLayout.setVisibility(View.GONE);
                    questionIcon.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 4:
                    introduceText = getString(R.string.cn_self_control_fund_end_text);
                    pageUrl = ApiUrls.getSelfControlFundResultUrl();

                    bottomLayout.setVisibility(View.GONE);
                    questionIcon.setVisibility(View.GONE);
                    break;
                default:
                    introduceText = getString(R.string.cn_self_control_fund_default_text);
                    pageUrl = ApiUrls.getSelfControlFundUrl();

                    bottomLayout.setVisibility(View.GONE);
                    questionIcon.setVisibility(View.GONE);
                    break;
            }

            setTitleText(introduceText);
            webView.loadUrl(buildUrl(pageUrl));
        }
    }

    /**
     * Appends app, sid, channel, timezone, version, current time and type as query parameters,
     * joining with "&" when the URL already has a query, so "page" becomes "page?app=1&sid=…" and
     * "page?a=b" becomes "page?a=b&app=1&sid=…"; a null or empty URL returns "".
     */
    private String buildUrl(String url) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append("app=1");
            urlBuilder.append("&sid=").append(UserSession.getSid());
            urlBuilder.append("&channels=").append(CommonUtils.getChannel());
            urlBuilder.append("&timezone=").append(CommonUtils.getTimezone());
            urlBuilder.append("&version=").append(CommonUtils.getVersionName());
            // The current time makes each built URL differ from the last one.
            urlBuilder.append("&time=").append(System.currentTimeMillis());
            urlBuilder.append("&type=").append(CommonUtils.getType(YogaApp.getYoga()));

            if (url.contains("?")) {
                result = url + "&" + urlBuilder.toString();
            } else {
                result = url + "?" + urlBuilder.toString();
            }
        }
        return result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_question:
                // Opens another instance of this screen in introduction mode with the same
                // product.
                Intent intent = new Intent(this, SelfControlFundActivity.class);
                intent.putExtra("product_id", productId);
                intent.putExtra("show_self_control_fund_introduce", true);
                startActivity(intent);
                break;
            case R.id.tv_self_control_fund:
                // isFastDoubleClick guards against repeated taps opening several payment
                // dialogs.
                if (!CommonUtil.isFastDoubleClick()) {
                    showPayDialog();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 弹出支付框
     */
    public void showPayDialog() {
        new PayTypeDialog(context, null, new PayTypeDialog.PayTypeListener() {
            @Override
            public void onPayTypeClick(Dialog dialog, PayTypeDialog.PayType payType) {
                dialog.dismiss();
                WebProductPayment payment = new WebProductPayment();
                // The product id is sent as text, so product 0 becomes "0".
                payment.product_id = productId + "";
                payment.source_type = 32;
                payment.product_type = 3;

                // The dialog is already dismissed here; pay type ids other than 11 and 12 start no
                // payment.
                switch (payType.id) {
                    case 11:
                        paymentPresenter.payWebProduct(payment, 11);
                        break;
                    case 12:
                        paymentPresenter.payWebProduct(payment, 12);
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onPrePay(PrePayInfo prePayInfo) {
        // Only the interface's default handling runs.
        PayCallback.super.onPrePay(prePayInfo);
    }

    @Override
    public void onPayResult(PayResultBean payResultBean, String s) {
        // Whatever the outcome, the screen reloads the same way it first loaded, so a changed
        // status shows.
        if (!showIntroduce) {
            requestFundList();
        } else {
            loadIntroducePage();
        }
    }

    @Override
    public void onApiError(ApiException e) {
        // API errors from the presenter appear as a toast, not through the loading helper.
        ToastUtil.show(e.getMessage());
    }

    public void onRequestError(ApiException e) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Maps the presenter's loading state onto the activity's own loading indicator.
        setLoading(isLoading);
    }

    public void onLoadingFinished(boolean success) {

    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onRefreshChanged(boolean refreshing) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // The WebView is hidden, paused and destroyed, then set to null so later WebView
            // callbacks and loadFundPage skip it.
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.onPause();
                webView.destroy();
                webView = null;
            }

            // Both timers are cancelled so that no tick writes to views after destruction.
            shortCountdown.cancel();

            if (deadlineTimer != null) {
                deadlineTimer.cancel();
            }
        } catch (Exception e) {
            // super.onDestroy has already run, so a failure here only skips the rest of the
            // cleanup.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end marker follows it, so the super call
        // sits between the two; most of the lifecycle overrides below bracket their super calls
        // the same way.
        NBSTraceEngine.startTracing(SelfControlFundActivity.this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelfControlFundActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelfControlFundActivity.this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelfControlFundActivity.this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelfControlFundActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelfControlFundActivity.this.getClass().getName());
        super.onStop();
    }
}
