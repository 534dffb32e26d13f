/*
 * Shows a shop web page inside a pull-to-refresh layout and decides, for each link the page
 * follows, whether to load it in place, open it on a new shop screen, or send the user back to the
 * home tab. newInstance or buildArguments supply the start URL and a source id, and onCreate reads
 * them. onActivityCreated then builds the views before it configures and loads the web view.
 * Source id 0 marks the tab form, which allows refresh and fetches a new home URL when visible.
 * errorUrl and pageLoaded are shared between the web client callbacks and the loading view's retry
 * button.
 */
package com.rendalor.cn.module.youzan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.module.order.MyOrderActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.YouzanBrowserView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;

public class YouZanSpecialFragment extends YouZanBaseWebViewFragment implements OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private YogaLoadingView loadingHelper;
    /**
     * Holds the failing URL after a load error and is cleared when any page starts. Empty means
     * the last load had no error, which is what onPageFinished checks before hiding the loading
     * view.
     */
    private String errorUrl = "";
    private String shopUrl = "";
    private int sourceId;
    /**
     * Set to true after the first page finishes without error and never reset. Until then, links
     * load in place, so redirects during the first load are not pushed to new screens.
     */
    private boolean pageLoaded;
    /**
     * Starts the intent the page asks for under the page's request code. The result returns
     * through onActivityResult, which hands it to receiveFile.
     */
    private AbsChooserEvent chooserEvent = new AbsChooserEvent() {
        @Override
        public void call(Context context, Intent intent, int code) throws ActivityNotFoundException {
            try {
                startActivityForResult(intent, code);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Source id 0 gives the tab behaviour, with refresh and home URL fetching. Any other value
     * turns both off.
     */
    public static YouZanSpecialFragment newInstance(String url, int sourceId) {
        YouZanSpecialFragment fragment = new YouZanSpecialFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shop_url_key", url);
        bundle.putInt("source_id", sourceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always stores source id 1, so a fragment built from these arguments never refreshes or
     * fetches the home URL.
     */
    public static Bundle buildArguments(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("shop_url_key", url);
        bundle.putInt("source_id", 1);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fr_you_zan_special;
    }

    @Override
    protected int getWebViewId() {
        return R.id.yz_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            shopUrl = bundle.getString("shop_url_key");
            // A missing source id defaults to 0, the tab form. shopUrl may be null here; initData
            // replaces a null or empty URL with the home URL.
            sourceId = bundle.getInt("source_id", 0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because initData uses refreshLayout, which only initViews
        // assigns.
        initViews(getView());
        initData();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (getActivity() instanceof FrameworkActivity
                && !((FrameworkActivity) getActivity()).pendingTag.equals("shop_fragment")) {
            trackPageView();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        trackPageView();
        // Each visible call counts a page view and may refresh the home URL. The fetch itself
        // skips non-tab fragments and calls made too soon after the last one.
        fetchYouzanIndexUrl();
    }

    public void trackPageView() {
        // Source id 0 reports through PageviewAnalytics; any other id uses the older tracker.
        if (sourceId == 0) {
            PageviewAnalytics.create("377").track();
        } else {
            AnalyticsUtil.trackPageViewLegacy("3", "");
        }
    }

    private void initViews(View view) {
        if (null == view) return;
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadmore(false);
        loadingHelper = new YogaLoadingView(view, R.id.yz_webview) {
            @Override
            public boolean onNetErrorRetry() {
                // If the base retry declines or the helper is gone, the tap is treated as handled
                // without reloading. Otherwise only a recorded failing URL is reloaded, and with
                // errorUrl empty the tap does nothing.
                if (!super.onNetErrorRetry() || loadingHelper == null) {
                    return true;
                }
                if (!TextUtils.isEmpty(errorUrl)) {
                    if (null == getWebView()) return true;
                    loadingHelper.showLoading();
                    getWebView().loadUrl(errorUrl);
                }
                return true;
            }
        };
    }

    private void initData() {
        setupWebView();
        // Only the tab form allows pull-to-refresh.
        if (sourceId == 0) {
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
        }
        if (TextUtils.isEmpty(shopUrl)) {
            shopUrl = ApiUrls.getYouzanHomeUrl();
        }
        if (null == getWebView()) return;
        getWebView().loadUrl(shopUrl);
        getWebView().getSettings().setAllowFileAccess(false);
        getWebView().getSettings().setSavePassword(false);
    }

    private void setupWebView() {
        if (null == getWebView()) return;
        // initData calls this before its first loadUrl, so the first page already uses this config
        // and client.
        getWebView().applyConfig(createWebConfig());
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are checked in this order. A shop home URL opened from the coupon or order
                // screen closes that screen and opens the home tab. Chat links in orders and
                // coupon links in coupons load in place. After the first page loads, any other
                // link without order/list or coupon/list opens a new shop screen with source 0.
                // Everything else loads in place. Example: on the loaded tab, a product link calls
                // openYouZanSpecial and returns true, so this web view stays on its page.
                if (!TextUtils.isEmpty(url)) {
                    if (ApiUrls.isYouzanHomeUrl(url)) {
                        if (getActivity() instanceof MyCouponActivity || getActivity() instanceof MyOrderActivity) {
                            // Returning true after starting the home tab stops this web view from
                            // loading the home URL itself.
                            getActivity().finish();
                            Intent homeIntent = FrameworkActivity.createTabIntent(
                                    getContext(),
                                    BottomTabConfig.create("home_page")
                            );
                            startActivity(homeIntent);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    } else if ((getActivity() instanceof MyOrderActivity && url.contains("im/index"))
                            || (getActivity() instanceof MyCouponActivity && (url.contains("coupons?") || url.contains("coupon/collection?")))
                    ) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else if (pageLoaded && !url.contains("order/list") && !url.contains("coupon/list")) {
                        ActivityRouter.openYouZanSpecial(getContext(), url, 0, false);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Recording the failing URL keeps the error view up in onPageFinished and gives
                // the retry button a URL to reload.
                errorUrl = failingUrl;
                loadingHelper.showEmptyNetworkDefault();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared on every start, so a later successful load of any page hides the error
                // view.
                errorUrl = "";
                // During pull-to-refresh the refresh header already shows progress, so the full
                // loading view is skipped.
                if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                    loadingHelper.showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The refresh is finished even after an error, so the header does not keep
                // spinning.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (TextUtils.isEmpty(errorUrl)) {
                    loadingHelper.hideLoading();
                    pageLoaded = true;
                }
            }
        });
        if (null == getWebView()) return;
        getWebView().subscribe(chooserEvent);
        getWebView().subscribe(authEvent);
    }

    // -1 while a request is in flight; otherwise the time of the last finished request
    private long lastYouzanFetchTime;

    /** Tapping the tab again goes back to the top of the shop page. */
    public void onTabReselected() {
        if (getWebView() != null) {
            getWebView().scrollTo(0, 0);
        }
    }

    /**
     * Runs only for the tab form. A value of -1 blocks a second request while one is in flight.
     * Otherwise a new request needs five seconds since the last finished one: a request ending at
     * 10000 ms blocks calls until 15000 ms. The field starts at 0, so the tab form's first call
     * passes.
     */
    public void fetchYouzanIndexUrl() {
        if (sourceId != 0) return;
        if (lastYouzanFetchTime < 0) return;
        if (System.currentTimeMillis() - lastYouzanFetchTime < 5 * 1000) return;
        lastYouzanFetchTime = -1;

        YogaHttp.get("base/clientconfig/getYouzanIndexUrl")
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String it) {
                        // When the server's home URL differs from shopUrl, the startup config's
                        // home URL, prefix and list are replaced and the new URL is loaded. A
                        // config with no youzan section leaves everything unchanged.
                        ClientConfig.YouZanMall youZanMall = GsonUtil.parseJson(it, ClientConfig.YouZanMall.class);
                        if (null != youZanMall && StartupConfigManager.getClientConfig().youzan != null && !shopUrl.equals(youZanMall.youzan_home)) {
                            StartupConfigManager.getClientConfig().youzan.youzan_home = youZanMall.youzan_home;
                            StartupConfigManager.getClientConfig().youzan.youzan_home_prefix = youZanMall.youzan_home_prefix;
                            StartupConfigManager.getClientConfig().youzan.youzan_home_list = youZanMall.youzan_home_list;
                            shopUrl = youZanMall.youzan_home;
                            getWebView().loadUrl(shopUrl);
                        }
                        // The time is stamped after success or error alike, which also lifts the
                        // -1 in-flight guard.
                        lastYouzanFetchTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        lastYouzanFetchTime = System.currentTimeMillis();
                    }
                });
    }

    /**
     * When the page asks for login, the login state is synced to the web view. If
     * requireLoginWithCallback returns true, the sync runs at once; otherwise it is left to the
     * callback passed in.
     */
    private AbsAuthEvent authEvent = new AbsAuthEvent() {
        @Override
        public void call(Context context, boolean isLogin) {
            if (UserUtil.requireLoginWithCallback(getContext(), this::retryAfterAuth)) {
                retryAfterAuth();
            }
        }

        private void retryAfterAuth() {
            YouZanSpecialFragment.this.syncLoginState();
        }
    };

    private void syncLoginState() {
        YogaHttpCommonRequest.loginYouzan(getLifecycleTransformer(), getWebView());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (null == getWebView()) return;
        getWebView().loadUrl(shopUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (null == getWebView()) return;
        // On RESULT_OK the chosen file is passed back to the page. On cancel, the
        // page's pending file request is answered with no file.
        if (resultCode == Activity.RESULT_OK) {
            this.getWebView().receiveFile(requestCode, intent);
        } else {
            this.getWebView().receiveFile(requestCode, null);
        }
    }

    @Override
    public void onPageVisibleHook() {
        if (null == getWebView() || null == refreshLayout) return;

        // Refresh is switched off while scrolling so a pull cannot start mid-animation. At the end
        // it is switched back on and triggered with no delay, which reloads shopUrl through
        // onRefresh.
        refreshLayout.setEnableRefresh(false);
        // Animates scrollY from the current offset to 0 over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(getWebView(), "scrollY", getWebView().getScrollY(), 0);
        animator.setDuration(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.autoRefresh(0);
            }
        });
        animator.start();
    }

    /** The shop page's web settings: no zoom controls and no cache, as the other shop page sets them. */
    private YouzanBrowserView.WebConfig createWebConfig() {
        return settings -> {
            settings.setBuiltInZoomControls(false);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Besides zoom and cache, mixed content is set to the platform's compatibility mode.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        };
    }
}
