/*
 * Shows one studio's details. It reads a studio id and coordinates from the launching intent,
 * shows any cached copy of the studio first, then asks the presenter for fresh data, and both
 * paths end in bindStudio. Binding fills the title, banner, address and a WebView holding the
 * description, which is loaded at most once per activity. Address taps open a sheet listing the
 * installed map apps and send a route intent built from the bound location, and the consult row
 * starts a customer-service flow keyed by the studio id. The studioBean field is the state these
 * handlers share, so the map and consult actions return early until some data has been bound.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.CityWideStudioBean;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.cn.widget.loading.LoadingLayout;
import com.rendalor.h2.components.observer.ResponseObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 遛娃站详情页
 */
public class CityWideStudioDetailActivity extends TitleBarActivity implements BannerListener,
        CityWideStudioDetailView, ViewClickBinder.ClickConsumer<View> {
    /**
     * Replaced in initIntentData by the intent extra, which is null when the extra is absent. The
     * value feeds both the cache key and the detail request.
     */
    private String studioId = "";
    private String latitude = "";
    private String longitude = "";

    /**
     * Created in initData; requestStudio returns without doing anything while this is still null.
     */
    private CityWideStudioDetailPresenter presenter;

    private BannerView bannerView;
    private TextView contentLocationView;
    private HTML5WebView webView;
    private LinearLayout yxmLayout;
    private TextView bottomLocationView;
    //描述html是否已加载
    private boolean descriptionLoaded = false;

    /**
     * The last bean bound, from either the cache or the network, and null until the first bind.
     * showError reads it to decide whether the error page may cover the content.
     */
    private CityWideStudioBean studioBean;
    private LoadingLayout loadingView;

    /**
     * 开启页面
     */
    public static Intent newIntent(Context context, String studioId,
                                   String latitude, String longitude) {
        // These extra keys must match the ones read back in initIntentData, or the fields end up
        // null.
        Intent intent = new Intent(context, CityWideStudioDetailActivity.class);
        intent.putExtra("studio_id", studioId);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_city_wide_studio_detail;
    }

    @Override
    public void initView() {
        bannerView = findViewById(R.id.bv_studio_detail);
        // The banner height is computed at runtime from the resources instead of being taken from
        // the layout file.
        bannerView.getLayoutParams().height = BannerHelper.getBannerHeight(getResources());
        contentLocationView = findViewById(R.id.tv_content_location);
        webView = findViewById(R.id.wv_studio_detail);
        yxmLayout = findViewById(R.id.ll_yxm);
        bottomLocationView = findViewById(R.id.tv_bottom_location);
        // A retry runs only when super.onRetry returns true. It shows the loader and calls
        // loadData(false, true), which skips the cache and goes straight to the network. The
        // method reports true either way.
        loadingView = new LoadingLayout(this, R.id.rl_root_layout) {
            @Override
            public boolean onRetry() {
                if (super.onRetry() && loadingView != null) {
                    loadingView.showLoading();
                    loadData(false, true);
                }
                return true;
            }
        };
    }

    @Override
    public void initData() {
        // The presenter is created first because requestStudio does nothing without it.
        // initIntentData must run before loadData because studioId is part of both the cache key
        // and the request.
        presenter = new CityWideStudioDetailPresenter(this, getLifecycleTransformer(), lifecycle());
        initHtmlWebView();
        initIntentData();
        // An empty title falls back to the default title resource until the studio name is bound
        // in resetUI.
        showTitle("");
        // Passing true, true reads the cache first and then always fires the network request.
        loadData(true, true);
        AnalyticsUtil.trackPage("96", "");
    }

    @Override
    public void initListener() {
        // All three clickable views send their clicks to accept(View), which switches on the view
        // id.
        ViewClickBinder.bind(contentLocationView).subscribe(this);
        ViewClickBinder.bind(bottomLocationView).subscribe(this);
        ViewClickBinder.bind(yxmLayout).subscribe(this);
        bannerView.setOnBannerListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerView == null) {
            return;
        }
        bannerView.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView == null) {
            return;
        }
        bannerView.stopAutoPlay();
    }

    //初始化webView
    private void initHtmlWebView() {
        if (webView == null) {
            return;
        }
        // No caching means each load of the description fetches fresh content. JavaScript is
        // turned on so the page can reach the bridge added below.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // File access and password saving are set through WebViewTransform, which receives the
        // caller's method name as a string together with the settings object.
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.topic.citywide.CityWideStudioDetailActivity.initHtmlWebView()", webView.getSettings(), false); // 禁用file协议
        WebViewTransform.setSavePassword("com.rendalor.cn.module.topic.citywide.CityWideStudioDetailActivity.initHtmlWebView()", webView.getSettings(), false);

        // The bridge object is exposed to page scripts under the global name "Android".
        WebViewJavascriptBridge webViewJavascriptBridge = new WebViewJavascriptBridge(this);
        webView.addJavascriptInterface(webViewJavascriptBridge, "Android");

        //允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error hides the WebView, and onPageFinished makes it visible again.
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // An SSL error cancels the load. The superclass handler is called only if cancel
                // itself throws.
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

    //获取页面参数
    private void initIntentData() {
        // A missing intent leaves all three fields at their empty-string defaults.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        studioId = intent.getStringExtra("studio_id");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
    }

    private void showTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            setTitleText(Integer.valueOf(R.string.cw_studio_detail_default_title));
        } else {
            setTitleText(title);
        }
    }

    /**
     * The flags select the source. With (true, x) the cache is read and x decides whether a
     * request follows. With (false, true) only the request runs, and (false, false) does nothing.
     */
    private void loadData(boolean isCache, boolean isRequest) {
        if (isCache) {
            loadStudioData(isRequest);
        } else if (isRequest) {
            requestStudio();
        }
    }

    //读取缓存
    private void loadStudioData(boolean isRequest) {
        // The cache read and JSON parsing run on the schedulers from RxScheduler.applySchedulers,
        // and the result is handled in the consumers below.
        Observable.create((ObservableOnSubscribe<CityWideStudioBean>) emitter -> {
            CityWideStudioBean item = null;
            //有缓存数据先展示
            String value = PageDiscache.getInstance().getString("CityWideStudioDetailActivity_" + studioId);
            if (!TextUtils.isEmpty(value)) {
                item = GsonUtil.parseJson(value, CityWideStudioBean.class);
                item.setBannerList(value);
            }
            emitter.onNext(item);
        }).compose(RxScheduler.applySchedulers()).subscribe(
                item -> {
                    // Both consumers show the loader when nothing usable came from the cache, and
                    // both request fresh data when isRequest is set. A missing or unreadable cache
                    // therefore always leads to the same network fetch.
                    if (item == null) {
                        if (loadingView != null) {
                            loadingView.showLoading();
                        }
                    } else {
                        bindStudio(item);
                    }
                    if (isRequest) {
                        requestStudio();
                    }
                },
                throwable -> {
                    if (loadingView != null) {
                        loadingView.showLoading();
                    }
                    if (isRequest) {
                        requestStudio();
                    }
                }).isDisposed();
    }

    //更新遛娃站详情
    private void requestStudio() {
        if (presenter == null) {
            return;
        }
        // The result comes back asynchronously through onStudioDetailLoaded or
        // onStudioDetailFailed.
        presenter.requestStudioDetail(studioId, latitude, longitude);
    }

    @Override
    public void onStudioDetailLoaded(CityWideStudioBean bean) {
        bindStudio(bean);
    }

    @Override
    public void onStudioDetailFailed(ApiException e) {
        showError(e);
    }

    //绑定数据
    private void bindStudio(CityWideStudioBean bean) {
        // After storing and drawing the bean, a fresh ApiException is passed to showError. That
        // call hides the loader again and shows the error page only when the bean is null or has
        // id 0. A bean parsed with id 0 therefore ends on the error page even though resetUI has
        // already drawn it.
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        studioBean = bean;
        resetUI();
        showError(new ApiException());
    }

    //展示错误信息
    private void showError(ApiException e) {
        if (loadingView == null) {
            return;
        }
        loadingView.hideLoading();
        // With a valid studio already bound, for example from cache, a failed refresh only hides
        // the loader and leaves the shown content in place.
        if (studioBean == null || studioBean.getId() == 0) {
            loadingView.showErrorMessage(e.getMessage());
        }
    }

    //刷新页面
    public void resetUI() {
        // Runs once for the cached bind and again for the network bind, so each step must tolerate
        // being repeated.
        if (studioBean == null) {
            return;
        }
        showTitle(studioBean.getName());
        List<Banner> bannerList = studioBean.getBannerList();
        // A null or empty banner list hides the banner view entirely instead of leaving an empty
        // carousel.
        if (bannerList != null && bannerList.size() > 0) {//如果banner不为空并且size大于0时，
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBannerList(bannerList, true);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        CityWideStudioBean.LocationBean location = studioBean.getLocation();
        // Without a location the address text keeps its previous value.
        if (location != null) {
            contentLocationView.setText(location.getAddress());
        }

        //填充描述
        if (!descriptionLoaded) {
            webView.setVisibility(View.VISIBLE);
            WebViewTransform.loadUrl("com.rendalor.cn.module.topic.citywide.CityWideStudioDetailActivity.resetUI()", webView, studioBean.getDescription());
            descriptionLoaded = true;
        }
        // The consult row appears only after a bean is bound, so showConsultDialog normally finds
        // studioBean set.
        yxmLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void accept(View view) {
        int id = view.getId();
        switch (id) {
            // Both address views open the same map chooser.
            case R.id.tv_content_location://地址信息
            case R.id.tv_bottom_location://底部地址信息
                showMapDialog();
                break;
            case R.id.ll_yxm://咨询
                showConsultDialog();
                break;
        }
    }

    //展示咨询对话框
    private void showConsultDialog() {
        if (studioBean == null) {
            return;
        }
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.cw_consult_yxm_title));
        // The list holds a single consult title, so the length check only matters if titles are
        // removed.
        String[] titleArray = titles.toArray(new String[titles.size()]);
        if (titleArray.length <= 0) {
            return;
        }
        ActionSheetDialog.newBuilder(this).setItems(titleArray)
                .setOnItemClickListener(which -> {
                    // A click index of -1 is ignored. Any other index goes on to
                    // handleConsultChoice, which subtracts one.
                    if (which != -1) {
                        handleConsultChoice(which, titleArray);
                    }
                })
                .build()
                .show();
    }

    //展示地图对话框
    private void showMapDialog() {
        List<String> titles = new ArrayList<>();
        // Installed map apps are checked by package name in a fixed order, and only installed ones
        // add a title. The index chosen in the sheet therefore refers to this filtered array, not
        // to a fixed app.
        if (AppUtils.isAppInstalled(this, "com.baidu.BaiduMap")) {//百度地图
            titles.add(getString(R.string.cw_baidu_title));
        }
        if (AppUtils.isAppInstalled(this, "com.autonavi.minimap")) {//高德地图
            titles.add(getString(R.string.cw_gaode_title));
        }
        if (AppUtils.isAppInstalled(this, "com.tencent.map")) {//腾讯地图
            titles.add(getString(R.string.cw_tencent_title));
        }
        String[] titleArray = titles.toArray(new String[titles.size()]);

        if (titleArray.length > 0) {
            ActionSheetDialog.newBuilder(this).setItems(titleArray)
                    .setOnItemClickListener(which -> {
                        if (which != -1) {
                            openMapApp(which, titleArray);
                        }
                    })
                    .build()
                    .show();
        } else {
            // When none of the three apps is installed, a toast replaces the sheet.
            ToastUtil.showToast(R.string.cw_no_location_soft_title);
        }
    }

    //打开咨询页面
    private void handleConsultChoice(int which, String[] titleArray) {
        try {
            // The sheet index is treated as one-based, so which 1 selects titleArray[0]. An index
            // of 0 gives -1, and the resulting out-of-range access is caught by the surrounding
            // try.
            int newWhich = which - 1;
            if (studioBean != null &&
                    titleArray != null &&
                    newWhich < titleArray.length) {
                String title = titleArray[newWhich];
                if (!TextUtils.isEmpty(title)) {
                    // The action is chosen by comparing the title text with the resource string,
                    // not by position.
                    if (title.equals(getString(R.string.cw_consult_yxm_title))) {//咨询
                        openConsult();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //打开咨询页面
    private void openConsult() {
        // The lambda passed as the callback requests the customer-service info for this studio
        // with the same type 6. It shows a progress dialog while waiting, hides it on both
        // outcomes, and opens the service with the returned bean or toasts the error message.
        CustomUtil.getInstance().openCustomService(context, 6, throwable -> {
            showProgressDialog(true);
            YogaHttpCommonRequest.requestCustomInfo(6, String.valueOf(studioBean.getId()),
                    RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()),
                    new ResponseObserver<CustomBean>() {
                        @Override
                        public void onError(YogaApiException e) {
                            showProgressDialog(false);
                            ToastUtil.showMessage(e.getMessage());
                        }

                        @Override
                        public void onNext(CustomBean customBean) {
                            showProgressDialog(false);
                            CustomUtil.getInstance().openCustomServiceWithBean(context, 6, customBean);
                        }
                    });
        });
    }

    //打开地图app
    private void openMapApp(int which, String[] titleArray) {
        try {
            // The same one-based mapping as in handleConsultChoice. The bounds check returns for
            // indices past the end, and a -1 index is caught below.
            int newWhich = which - 1;
            if (studioBean == null || titleArray == null || newWhich >= titleArray.length) {
                return;
            }
            CityWideStudioBean.LocationBean location = studioBean.getLocation();
            String title = titleArray[newWhich];
            if (location == null || TextUtils.isEmpty(title)) {
                return;
            }
            Intent intent = new Intent();
            Uri uri = null;
            // The route URI is chosen by matching the picked title and is filled from the bound
            // location. For latitude 31.2 and longitude 121.4 the first branch ends in
            // "|latlng:31.2,121.4&mode=driving". The address is concatenated into each URI as it
            // is.
            if (title.equals(getString(R.string.cw_baidu_title))) {
                //百度地图跳转
                uri = Uri.parse("baidumap://map/direction?destination=name:"
                        + location.getAddress()
                        + "|latlng:"
                        + location.getLatitude()
                        + ","
                        + location.getLongitude()
                        + "&mode=driving");
            } else if (title.equals(getString(R.string.cw_gaode_title))) {
                //高德地图跳转
                intent.setAction(Intent.ACTION_VIEW);
                // Only this branch sets the action, category and target package. The other two
                // branches set only the data URI on an otherwise empty intent.
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage("com.autonavi.minimap");
                uri = Uri.parse("amapuri://route/plan/?sourceApplication="
                        + AppUtils.getAppName(this)
                        + "&dlat="
                        + location.getLatitude()
                        + "&dlon="
                        + location.getLongitude()
                        + "&dname="
                        + location.getAddress()
                        + "&dev=0&t=0");
            } else if (title.equals(getString(R.string.cw_tencent_title))) {
                //腾讯地图跳转
                uri = Uri.parse("qqmap://map/routeplan?fromcoord=CurrentLocation&to="
                        + location.getAddress()
                        + "&tocoord="
                        + location.getLatitude()
                        + ","
                        + location.getLongitude()
                        + "&referer=&type=drive");
            }
            // A title that matches none of the three strings leaves uri null, and nothing is
            // launched.
            if (uri == null) {
                return;
            }
            intent.setData(uri);
            // Any exception from startActivity, such as no activity handling the URI, is caught
            // and printed.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBannerExposed(int position, List<Banner> list) {
    }

    @Override
    public void onBannerClicked(int position, List<Banner> list) {
        BannerHelper.openBanner(context, list.get(position), 67);
    }

    /**
     * Left empty; loading and error display go through loadingView in bindStudio and showError
     * instead.
     */
    @Override
    public void showLoadingState(boolean isShow) {

    }

    @Override
    public void showProgressState(boolean isShow) {

    }

    @Override
    public void handleApiError(ApiException e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The view is hidden, paused and destroyed, then nulled. After that, the null checks
            // in the WebViewClient callbacks and initHtmlWebView skip it.
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.onPause();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
