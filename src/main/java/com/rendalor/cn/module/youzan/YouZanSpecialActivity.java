/*
 * Hosts a Youzan shop page in a YouzanBrowser and decides, for each navigation, whether to stay in
 * it, jump to a native screen or open a new instance of this activity. initData installs the
 * clients and event subscriptions, then loads the intent's shop URL or the home URL. The
 * WebViewClient keeps the shared state. errorUrl is set on a load error and cleared on each page
 * start. pageFinished is set once a page finishes cleanly, and from then on most links go to a new
 * activity.
 */
package com.rendalor.cn.module.youzan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.onekeyshare.OneKeyShareDialog;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public class YouZanSpecialActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {

    private ImageView shareButton;
    private YouzanBrowser webView;
    private OneKeyShareDialog shareDialog;
    private LoadingHelper loadingView;
    private String shopUrl;
    /**
     * URL of the last failed load. Empty means the current page has no recorded error.
     */
    private String errorUrl = "";
    private long lastVipClickTime = 0;
    /**
     * Starts at creation time, so with pageFinished set, a link followed less than 1000 ms after
     * creation is dropped.
     */
    private long lastOpenTime = System.currentTimeMillis();
    /**
     * True after a page finishes without an error. While true, links other than the pay result
     * page open in a new activity.
     */
    private boolean pageFinished;
    private String payResultPath = "wsctrade/order/payresult";
    @Override
    public void initViews() {
        shareButton = findViewById(R.id.iv_share);
        webView = findViewById(R.id.yz_special_webview);
        // False is passed for file access and password saving on the web view's settings before
        // any page is loaded.
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.youzan.YouZanSpecialActivity.initContentView()",webView.getSettings(), false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.youzan.YouZanSpecialActivity.initContentView()",webView.getSettings(), false);
        // When the superclass login check passes and a failed URL is recorded, this shows loading
        // and loads errorUrl again. It returns true whatever the superclass said.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                boolean isLogin = super.isUserLoggedIn();
                if (isLogin) {
                    if (null != loadingView && !TextUtils.isEmpty(errorUrl)) {
                        loadingView.showLoading();
                        WebViewTransform.loadUrl("com.rendalor.cn.module.youzan.YouZanSpecialActivity$1.onNetErrorRetry()",webView, errorUrl);
                        SensorsDataAutoTrackHelper.loadUrl2(webView, errorUrl);
                    }
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.cn_you_zan_default_title);
        setupWebView();
        getPageSource();
    }

    @Override
    public void bindListeners() {
        ViewClickHelper.setupClick(this, shareButton);
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setMiddleTitle(title);
                // The share button is hidden on the coupon and online customer service pages,
                // which are recognised by their title text.
                if (title.equals(getString(R.string.cn_get_coupon_text)) || title.equals(getString(R.string.online_custom))) {
                    shareButton.setVisibility(View.GONE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checks run in order: home URL, then VIP card, then the share button update, then
                // the new-activity redirect. The first one that returns true ends handling. The
                // home page is shown as the native home tab, and this activity closes.
                if (!TextUtils.isEmpty(url) && ApiUrls.isYouzanHomeUrl(url)) {
                    finish();
                    Intent intent = FrameworkActivity.createTabIntent(
                            context, BottomTabConfig.create("home_page")
                    );
                    startActivity(intent);
                    return true;
                }

                // Only a logged-in user who is not VIP is sent to the native VIP center. With no
                // user logged in, the VIP card URL falls through to the later checks.
                if (!TextUtils.isEmpty(url) && UserUtil.getCurrentUser() != null
                        && !UserUtil.getCurrentUser().userIsVip()
                        && ApiUrls.isYouzanVipCardUrl(url)) {
                    // Taps within 1000 ms count as one. Taps at t and t+600 open the VIP center
                    // once.
                    if ((System.currentTimeMillis() - lastVipClickTime) < 1000) {
                        return true;
                    }
                    lastVipClickTime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(shopUrl)) {
                        VipSourceUtil.getInstance().recordSource(30067, shopUrl);
                    }
                    ActivityRouter.openVipCenterIfLoggedIn(YouZanSpecialActivity.this, 1);
                    // A VIP card link followed before the first page finished closes this screen,
                    // leaving only the VIP center.
                    if (!pageFinished) {
                        finish();
                    }
                    return true;
                }
                if (null != shareButton) {
                    if (url.startsWith(ApiUrls.getYouzanImUrl())) {
                        shareButton.setVisibility(View.GONE);
                    } else {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }
                // After the first page has finished, each further link opens in its own
                // YouZanSpecialActivity with repeats within 1000 ms dropped. The pay result page
                // is exempt and loads in place.
                if (pageFinished && !url.contains(payResultPath)) {
                    if ((System.currentTimeMillis() - lastOpenTime) < 1000) {
                        return true;
                    }
                    lastOpenTime = System.currentTimeMillis();
                    ActivityRouter.openYouZanSpecial(context, url, 0, false);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Recording the failing URL stops onPageFinished from hiding the error view and
                // gives the LoadingHelper override a URL to reload.
                errorUrl = failingUrl;
                loadingView.showEmptyNetworkDefault();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                errorUrl = "";
                loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Because onPageStarted clears errorUrl, only a load with no error since it
                // started hides loading and sets pageFinished.
                if (TextUtils.isEmpty(errorUrl)) {
                    loadingView.hideLoading();
                    pageFinished = true;
                }
            }
        });
        // Routes the page's file chooser, state, share and auth events to the handlers below.
        webView.subscribe(chooserEvent);
        webView.subscribe(stateEvent);
        webView.subscribe(shareEvent);
        webView.subscribe(authEvent);

    }

    /**
     * Loads the shop_url_key extra when present and non-empty, otherwise the Youzan home URL.
     * shopUrl is kept for the VIP source record and for reloads in getSearchGroups.
     */
    private void getPageSource() {
        Intent intent = getIntent();
        if (null != intent) {
            shopUrl = intent.getStringExtra("shop_url_key");
            if (TextUtils.isEmpty(shopUrl)) {
                String homeUrl = ApiUrls.getYouzanHomeUrl();
                WebViewTransform.loadUrl("com.rendalor.cn.module.youzan.YouZanSpecialActivity.initGetIntent()",webView,homeUrl);
                SensorsDataAutoTrackHelper.loadUrl2(webView, homeUrl);
            } else {
                WebViewTransform.loadUrl("com.rendalor.cn.module.youzan.YouZanSpecialActivity.initGetIntent()",webView,shopUrl);
                SensorsDataAutoTrackHelper.loadUrl2(webView,shopUrl);
            }
        } else {
            String homeUrl = ApiUrls.getYouzanHomeUrl();
            WebViewTransform.loadUrl("com.rendalor.cn.module.youzan.YouZanSpecialActivity.initGetIntent()",webView,homeUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, homeUrl);
        }

    }

    private void getSearchGroups() {
        if (TextUtils.isEmpty(shopUrl)) {
            String homeUrl = ApiUrls.getYouzanHomeUrl();
            WebViewTransform.loadUrl("com.rendalor.cn.module.youzan.YouZanSpecialActivity.refreshUi()",webView,homeUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView, homeUrl);
        } else {
            WebViewTransform.loadUrl("com.rendalor.cn.module.youzan.YouZanSpecialActivity.refreshUi()",webView,shopUrl);
            SensorsDataAutoTrackHelper.loadUrl2(webView,shopUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != shareDialog) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            // The web view is hidden and paused before destroy. Any failure is printed and
            // reported rather than thrown out of onDestroy.
            if (null != webView) {
                webView.setVisibility(View.GONE);
                webView.onPause();
                webView.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_you_zan_special;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_share_more;
    }

    @Override
    public void accept(View view) throws Exception {
        if (view.getId() == R.id.iv_share) {
            webView.sharePage();
        }
    }

    private void requestCommon() {
        YogaHttpCommonRequest.loginYouzan(getLifecycleTransformer(), webView);
    }

    private AbsChooserEvent chooserEvent = new AbsChooserEvent() {
        @Override
        public void call(Context c, Intent i, int requestCode) throws ActivityNotFoundException {
            try {
                startActivityForResult(i, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AbsStateEvent stateEvent = new AbsStateEvent() {
        @Override
        public void call(Context c) {
            setMiddleTitle(webView.getTitle());
        }
    };

    private AbsShareEvent shareEvent = new AbsShareEvent() {
        @Override
        public void call(Context c, GoodsShareModel model) {
            // A null model shows nothing. Otherwise the page's title, description and link fill a
            // new share dialog, which onDestroy dismisses.
            if (model == null) {
                return;
            }
            String title = model.getTitle();
            String desc = model.getDesc();
            String link = model.getLink();
            shareDialog = new OneKeyShareDialog(YouZanSpecialActivity.this, title, desc, "", link,false);
            shareDialog.showDialog();
        }
    };

    private AbsAuthEvent authEvent = new AbsAuthEvent() {
        private void onLoginSuccess() {
            requestCommon();
        }

        @Override
        public void call(Context c, boolean isLogin) {
            // When requireLoginWithCallback returns true, the Youzan login request runs at once.
            // Otherwise the callback given to it runs the request through onLoginSuccess.
            boolean loginSuccess = UserUtil.requireLoginWithCallback(context, () -> {
                onLoginSuccess();
            });
            if (loginSuccess) {
                requestCommon();
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2000, pageFinished is cleared before the starting page is reloaded, so
        // shouldOverrideUrlLoading does not push the reload into a new activity.
        if (requestCode == 2000) {
            pageFinished = false;
            getSearchGroups();
        } else {
            // The chosen file, or none when the chooser was cancelled, answers the page's pending
            // file request.
            webView.receiveFile(requestCode, data);
        }
    }
}
