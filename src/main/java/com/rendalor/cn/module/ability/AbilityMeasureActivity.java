/*
 * Shows the ability-measure web page in a WebView. initData builds the page address from session
 * and device values, shows the loading overlay, loads the page and then configures the WebView.
 * Its clients hide the overlay at full progress, switch to an error view after a failed load and
 * show page videos full screen in landscape. A bridge built with this activity is registered for
 * page script as "Android", and leaving by back press needs confirmation in ExitConfirmDialog.
 */
package com.rendalor.cn.module.ability;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendalor.cn.YogaApp;
import com.rendalor.cn.R;
import com.rendalor.h2.util.UserSession;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingController;
import com.rendalor.h2.util.NetworkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;

@NBSInstrumented
public class AbilityMeasureActivity extends TitleBarActivity {

    /**
     * Container for the page's full-screen video view, which onShowCustomView adds and
     * onHideCustomView removes.
     */
    private FrameLayout rootView;
    private TextView rightTitleView;
    private WebView webView;
    /**
     * Loading overlay, shown in initData and on load errors, hidden when progress reaches 100, and
     * replaced by the error view one second after a failed load.
     */
    private LoadingController loadingController;

    public static Intent createIntent(Context context) {
        return new Intent(context, AbilityMeasureActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_ability_measure;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_question_more_right_title;
    }

    @Override
    public void initViews() {
        rootView = (FrameLayout) findViewById(R.id.rootView);
        rightTitleView = (TextView) findViewById(R.id.tv_right_title);
        setTitleBarTitle(R.string.ability_measure);
        webView = (WebView) findViewById(R.id.webView);
        loadingController = new LoadingController(this,R.id.rl_root_layout);
        // This button closes the activity at once after recording the click, so it skips the exit
        // confirmation that onBackPressed shows.
        ViewClickHelper.setOnClick(view->{
            AnalyticsUtil.trackClick( "104", 133, 0,"" ,0);
            finish();
        },rightTitleView);
    }

    @Override
    public void initData() {
        rightTitleView.setText(R.string.come_back_home);
        // Query string built from the session id, channel, time zone, version name, current time
        // in milliseconds and device type; app=1 is fixed.
        String postUrl = "app=1&sid=" + UserSession.getInstance().getSid()
                + "&channels=" + CommonUtil.getChannel() + "&timezone="
                + CommonUtil.getTimeZone() + "&version=" + CommonUtil.getVersionName()
                + "&time=" + System.currentTimeMillis() + "&type="
                + CommonUtil.getDeviceType(YogaApp.getContext());
        // For a base address B this yields B?greetType=0&app=1&sid=<sid>&channels=..., with
        // greetType always 0.
        String POST_URL = String.format("%s?greetType=%s&%s", ApiUrls.getAbilityMeasureUrl(), "0", postUrl);
        loadingController.showLoading();
        webView.loadUrl(POST_URL);
        configureWebView();
        // The caller gets RESULT_OK even if the user leaves without finishing; openResult later
        // replaces it with an intent carrying REFRESH=true.
        setResult(RESULT_OK);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip this call;
        // false lets the page start media without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Mixed-content modes exist from API 21. Compatibility mode lets a secure page load some
        // insecure resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath()+ "/data/org.itri.html5webview/databases/");
        // 启用DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1000);
        webSettings.setAppCachePath(getFilesDir().getPath()+ "/data/org.itri.html5webview/databases/");
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDefaultFontSize(18);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebChromeClient(new WebChromeClient() {
            // Holds the one full-screen view being shown, or null when none is; customViewCallback
            // must be told when that view goes away.
            View customeView;
            CustomViewCallback customViewCallback;

            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    loadingController.hideLoading();
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second request made while a view is already shown is declined by reporting it
                // hidden at once, so at most one custom view is ever attached.
                if (customeView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customeView = view;
                rootView.addView(customeView);
                customViewCallback = callback;
                enterFullScreen();
                // The page is hidden so only the video shows, and landscape is requested;
                // onConfigurationChanged pairs landscape with the fullscreen window flag.
                webView.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // The page is made visible before the null check, so even a hide call with nothing
                // shown restores it.
                webView.setVisibility(View.VISIBLE);
                if (customeView == null) {
                    return;
                }
                customeView.setVisibility(View.GONE);
                rootView.removeView(customeView);
                // The callback is told before the field is cleared; a null customeView is what
                // lets the next onShowCustomView go ahead.
                customViewCallback.onCustomViewHidden();
                customeView = null;
                exitFullScreen();
                // Portrait is forced rather than restoring the orientation that was in effect
                // before the video.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        });
        NBSWebViewClient client = new NBSWebViewClient(){
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of letting it proceed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Addresses with the measure page's scheme and host stay in this WebView. Any
                // other address goes to the system as ACTION_VIEW, and a failure there, such as no
                // app to open it, is only printed.
                if (isMeasurePage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true means the WebView never follows a link by itself; this method
                // always decides.
                return true;
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The overlay is shown again at once, then replaced by the error view 1000
                // milliseconds later by a task posted on the WebView.
                loadingController.showLoading();
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingController.showError();
                    }
                },1000);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        };

        if (!(webView instanceof WebView )) {
            webView.setWebViewClient(client);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView , client);
        }
        // Page script reaches the bridge object as window.Android.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
    }

    private boolean isMeasurePage(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(ApiUrls.getAbilityMeasureUrl());
        String host = target.getHost();
        String scheme = target.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(base.getHost())
                && scheme.equalsIgnoreCase(base.getScheme());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        switch (config.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);// 取消全屏设置
                break;
            default:
                break;
        }
    }

    /**
     * Expects JSON with an int videoId. The second argument is 1 on Wi-Fi, else 0.
     * Bad JSON is only printed.
     */
    public void playVideo(String s) {
        try {
            // getInt throws JSONException when videoId is absent or not numeric, so no script runs
            // in that case.
            int videoId = NBSJSONObjectInstrumentation.init(s).getInt("videoId");
            int parm;
            parm = NetworkUtil.isWifiConnected() ? 1 : 0;
            // For {"videoId":12} on Wi-Fi this loads javascript:newuserTest.videoFn(12,1), calling
            // that page function with the id and the network flag.
            webView.loadUrl("javascript:newuserTest.videoFn("+ videoId +","+ parm+")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the result screen, sets RESULT_OK with REFRESH=true, then finishes. A missing
     * abilityId does not stop the screen from opening; a parse error is printed and the activity
     * stays open.
     */
    public void openResult(String str){
        showLoadingDialog(false);
        try {
            String abilityId = NBSJSONObjectInstrumentation.init(str).optString("abilityId");
            startActivity(AbilityMeasureResultActivity.createIntent(context,abilityId,true));
            Intent intent = new Intent();
            intent.putExtra("REFRESH",true);
            setResult(RESULT_OK,intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        webView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; only the dialog's submit button runs this
        // listener, which finishes it.
        new ExitConfirmDialog(this, new ViewClickHelper.ClickListener<Object>() {
            @Override
            public void accept(Object o) {
                finish();
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed here so the page stops before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * This override, and the lifecycle overrides after it, only report to the monitoring library
     * around the superclass call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


    /**
     * Static nested dialog, so it keeps no reference to the activity beyond its context and
     * listener. Back presses and outside touches cannot cancel it, so the user must pick a button.
     */
    private static class ExitConfirmDialog extends Dialog{
        private TextView submitView;
        private TextView cancelView;
        ViewClickHelper.ClickListener<Object> listener;

        ExitConfirmDialog(@NonNull Context context,ViewClickHelper.ClickListener<Object> listener) {
            super(context, R.style.Theme_Dialog_Primary);
            this.listener = listener;
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

        private void bindViews(){
            submitView = (TextView) findViewById(R.id.tv_submit);
            cancelView = (TextView) findViewById(R.id.tv_cancel);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_ability_measure);
            bindViews();
            ViewClickHelper.from(cancelView)
                    .throttle(1, TimeUnit.SECONDS)
                    .subscribe(new ViewClickHelper.ClickListener() {
                        @Override
                        public void accept(Object v)  {
                            dismiss();
                        }
                    });
            ViewClickHelper.from(submitView)
                    .throttle(1, TimeUnit.SECONDS)
                    .subscribe(new ViewClickHelper.ClickListener(){
                        @Override
                        public void accept(Object v) throws Exception {
                            // The dialog is dismissed before the listener finishes the activity,
                            // so it does not stay attached to a closing window.
                            dismiss();
                            listener.accept(null);
                        }
                    });
        }
    }

}
