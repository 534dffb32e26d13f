/*
 * Shows the detail page of a training session. initData reads the session id, name, referrer data
 * and order flag from the launching intent and fetches the session from the school API. The result
 * is stored in sessionDetail and its session_content URL is loaded into a web view, with the login
 * token, device data and source-tracking data appended. Scrolling the web view fades the title bar
 * from transparent to white and slides the preview video view up with the page. A bridge object
 * bound to this activity is exposed to page scripts, and the activity calls the page back through
 * javascript: URLs. The share, enroll, customer-service and video handlers all read sessionDetail,
 * so most of them return early or show a toast until it has been loaded.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.course.purchase.YogaCollegePurchaseActivity;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 锻炼营详情
 */
public class OnlineTrainingDetailActivity extends TitleBarActivity {
    /**
     * Cover height in pixels, derived from the screen width. The title bar finishes fading in once
     * the page has scrolled this far, less the status bar and action bar height.
     */
    private int coverHeight;
    private SimpleDraweeView sdvIcon;
    private HTML5WebView webView;
    private YogaSchoolDetailResultBean sessionDetail;
    private LoadingHelper loadingView;
    private String referrer = "";
    private String referrerUrl = "";
    private String sessionId;
    /**
     * Once the detail supplies a share icon, updateTitleAlpha no longer touches sdvIcon's image or
     * alpha, so the custom image is not replaced by the stock share icons.
     */
    private boolean hasShareIcon;//是否有自定义图
    private int sourceType;
    private CoachVideoView coachVideoView;
    /**
     * Toggled by the video view's full-screen button. While it is true, Back leaves full screen
     * instead of closing the activity.
     */
    private boolean fullScreen;
    private boolean fromOrder;//是否是订单列表进入

    /**
     * Taken from the intent's "ab_test" extra, or from the shared instance when that is absent.
     * Its cover_test_id goes into the analytics events, and the whole bean is passed on to the
     * purchase screen.
     */
    private ABTestBean abTest;

    /**
     * The id is put as a string extra because initData reads it back with getStringExtra. Other
     * launchers must also put it as a string, or it reads back as null. This builder adds no
     * "ab_test" extra, so initData falls back to ABTestBean.getInstance().
     */
    public static Intent newIntent(Context context, int sessionId, String sessionName, int sourceType, String referrer, String referrerUrl, boolean fromOrder) {
        Intent intent = new Intent(context, OnlineTrainingDetailActivity.class);
        intent.putExtra("session_id", sessionId + "");
        intent.putExtra("session_name", sessionName);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("referrer", referrer);
        intent.putExtra("referrer_url", referrerUrl);
        intent.putExtra("fromOrder", fromOrder);
        return intent;
    }

    @Override
    public void initViews() {
        setBackIconRes(R.drawable.icon_menu_back_white_shadow);
        setMiddleTitleColor(R.color.cn_white_base_color);
        sdvIcon = findViewById(R.id.sdv_icon);
        sdvIcon.setImageResource(R.drawable.icon_menu_share_white_shadow);
        coachVideoView = findViewById(R.id.coachVideoView);
        // Overrides the helper's login check. When the user is logged in, it shows the spinner
        // again and refetches the detail. It reports true whether or not the user is logged in.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout){
            @Override
            public boolean isUserLoggedIn(){
                boolean isLoggedIn = super.isUserLoggedIn();
                if(isLoggedIn && loadingView != null){
                    loadingView.showLoading();
                    loadDetail();
                }
                return true;
            }
        };
        // The spinner stays up until onPageFinished or showError hides it. A null detail result
        // hides neither.
        loadingView.showLoading();
        webView = findViewById(R.id.webView);
        // Zoom controls and caching are off, so each load fetches the page again. JavaScript must
        // stay on, because the page and the "Android" bridge talk through it.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity.initContentView()", webView.getSettings(), false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity.initContentView()", webView.getSettings(), false);
        // Page scripts reach the activity through the "Android" object. The other direction uses
        // javascript: URLs, as in pushPaySource2, callJsFunction and onActivityResult.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // On a load error the web view is hidden, so the loading helper's network-error
                // view is what the user sees.
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
                showError(new YogaApiException());
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The page is shown and the spinner removed only when loading has finished.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On a certificate error the request is cancelled. The superclass handling runs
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

        // Both values are read as floats so the ratio isn't truncated. For example, with width 750
        // and height 420 on a 1080 px screen, coverHeight = 1080 × 420 / 750 = 604.
        float width = getResources().getInteger(R.integer.plan_list_cover_width);
        float height = getResources().getInteger(R.integer.plan_list_cover_height);
        coverHeight = (int) (getResources().getDisplayMetrics().widthPixels * height / width);
        webView.setOnLongClickListener(v -> {
            // 消费长按事件，页面不能进行复制等操作
            return true;
        });

        // Back presses that reach the web view go to onKeyBack rather than to the web view's own
        // handling.
        webView.setOnKeyListener(this::onKeyBack);

        // Applies the state for scroll 0 before any scrolling, so the title bar starts transparent
        // with white-shadow icons.
        updateTitleAlpha(0, coverHeight - StatusBarUtil.getTotalBarHeight(context));
    }

    /**
     * Only the key-down of Back is consumed; it is routed to onBackPressed so that full-screen
     * video is exited first. Other keys and the key-up return false and pass on.
     */
    private boolean onKeyBack(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // The id is kept as the raw string extra and is sent both in the page-view log and in
            // the detail request.
            sessionId = getIntent().getStringExtra("session_id");
            String sessionName = getIntent().getStringExtra("session_name");
            sourceType = getIntent().getIntExtra("source_type", 0);
            referrer = getIntent().getStringExtra("referrer");
            referrerUrl = getIntent().getStringExtra("referrer_url");
            fromOrder = getIntent().getBooleanExtra("fromOrder",false);
            abTest = (ABTestBean) getIntent().getSerializableExtra("ab_test");
            // The title from the intent shows until the API result replaces it with the server's
            // session name.
            setMiddleTitle(sessionName);
            // The page view is logged before the detail is requested, whether or not that request
            // succeeds.
            submitPageView();
        }
        if (abTest == null) {
            abTest =  ABTestBean.getInstance();
        }
        // Runs even when the intent is missing; the abTest fallback above has already made sure
        // trackDetailView and the share click always have a bean to read.
        loadDetail();
    }

    /**
     * Posts a user-action log with type 105 and the session id as the object id.
     */
    private void submitPageView() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", 105);
        httpParams.put("objId", sessionId);
        YogaHttpCommonRequest.postUserActionLog(httpParams);
    }

    @Override
    protected void bindListeners() {
        // The share icon and the scroll callback are wired here, after initViews has created both
        // views.
        ViewClickHelper.setOnClickListener(v -> onShareClick(v), sdvIcon);
        webView.setOnScrollChangedListener(this::onScrollChange);
    }

    /**
     * Login is required first. The login callback refetches the detail, because a new session can
     * change enrollment data. The method returns quietly until a detail has arrived; after that it
     * tracks a detail click with action 3 and opens the share dialog, which is given the lifecycle
     * transformer.
     */
    private void onShareClick(View v) throws Exception {
        if (!UserUtil.requireLoginWithCallback(context, ()->loadDetail())) {
            return;
        }
        if (sessionDetail == null) {
            return;
        }
        AnalyticsUtil.trackDealDetailClickBase(sessionDetail.sessionTypeToDepartmentType(), String.valueOf(sessionDetail.id),3, sessionDetail.id+"", sessionDetail.category_id,abTest.cover_test_id, sessionDetail.test_version_id);
        YogaSchoolShareDialog yogaSchoolShareDialog = new YogaSchoolShareDialog(context, sessionDetail, getLifecycleTransformer());
        yogaSchoolShareDialog.show();
    }

    /**
     * Moves the video view up by the scroll offset so it travels with the page. For example,
     * scrollY 300 draws it 300 px above its laid-out position. The fade distance is recomputed on
     * each event from the current bar height.
     */
    private void onScrollChange(View v, int l, int scrollY, int oldl, int oldScrollY) {
        if (coachVideoView == null || context == null) {
            return;
        }
        coachVideoView.setTranslationY(-scrollY);
        float titleH = coverHeight - StatusBarUtil.getTotalBarHeight(context);
        updateTitleAlpha(Math.abs(scrollY), titleH);
    }

    @Override
    public int getContentPosition() {
        return 2;
    }

    @Override
    public int getRightCustomLayoutId() {
        return R.layout.menu_icon_sdv;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fr_online_training_detail;
    }


    /**
     * Requests the session by id, sending is_order 1 when the activity was opened from the order
     * list and 0 otherwise. Called from initData, after login callbacks and after an unsuccessful
     * return from the purchase screen path. The request runs on the global schedulers with the
     * activity's lifecycle transformer.
     */
    public void loadDetail() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("session_id", String.valueOf(sessionId));
        httpParams.put("is_order", fromOrder ? 1 : 0);

        YogaHttp.get("yogao2school/session/appO2SessionInfo")
                .params(httpParams)
                .generateObservable(YogaSchoolDetailResultBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<YogaSchoolDetailResultBean>() {
                    @Override
                    public void onNext(YogaSchoolDetailResultBean bean) {
                        handleDetail(bean);
                    }
                    // The bean is stored before the null check, so a null result also clears a
                    // previously loaded detail. A non-null result is tracked, then it replaces the
                    // title, swaps in any custom share icon, and loads the page.
                    public void handleDetail(YogaSchoolDetailResultBean bean) {
                        sessionDetail = bean;
                        if (sessionDetail == null) {
                            return;
                        }
                        trackDetailView();
                        setMiddleTitle(sessionDetail.session_name);
                        if (sessionDetail.getPayShare() != null && !TextUtils.isEmpty(sessionDetail.getPayShare().share_icon)) {
                            hasShareIcon = true;
                            FrescoImageLoader2.setImageUri(sdvIcon, sessionDetail.getPayShare().share_icon);
                        }
                        setDetail(bean);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // Hides the spinner and shows the network-empty view with the API error's
                        // message.
                        showError(e);
                    }
                });
    }

    /**
     * Stores the bean again and builds the page URL only once the web view exists.
     */
    public void setDetail(YogaSchoolDetailResultBean bean) {
        sessionDetail = bean;
        if (webView == null) {
            return;
        }
        getPageSource();
    }

    /**
     * Does nothing until a detail has loaded. The query is joined to session_content with "&", so
     * that URL must already carry a query string. For example, content ending in "?id=7" becomes
     * "?id=7&app=1&sid=…&title_height=…" followed by any source parameters.
     */
    public void getPageSource() {
        if (sessionDetail == null) {
            return;
        }
        // sid carries the member token so the page sees the logged-in user. The time parameter
        // changes on every call. title_height tells the page how tall the action bar is.
        String path = "app=1&sid=" + MemberManager.getInstance().getToken()
                + "&channels="+ CommonUtil.getChannelId()
                + "&timezone="+ CommonUtil.getTimeZoneOffset()
                + "&version="+ CommonUtil.getAppVersionName()
                + "&time="+ System.currentTimeMillis()
                + "&type=" + CommonUtil.getScreenType(YogaApp.getYoga())
                + "&title_height=" + StatusBarUtil.getActionBarHeight(context);

        //添加来源统计相关数据
        List<String> list = VipSourceUtil.getInstance().getSourceSummary();
        String source = "";
        // Source parameters are added only when the summary has at least four entries, taken in
        // order as source, source_id, source_refer and source_refer_id. A shorter list adds
        // nothing.
        if (list.size() > 3) {
            source = source + "&source=" + list.get(0);
            source = source + "&source_id=" + list.get(1);
            source = source + "&source_refer=" + list.get(2);
            source = source + "&source_refer_id=" + list.get(3);
        }

        String url = String.format("%s&%s%s", sessionDetail.session_content, path, source);
        // The URL goes through WebViewTransform, with a fixed label string as the first argument,
        // and then the same URL is passed to the Sensors helper.
        WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity.displayUI()", webView, url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    //联系客服
    public void requestCustomService() {
        // Opens customer service with source 3 and the session name, or an empty name before the
        // detail loads. The Throwable overload below is passed in as the failure handler.
        CustomUtil.getInstance().openCustomServiceWithSource(context, 3, sessionDetail != null ? sessionDetail.session_name : "", this::requestCustomService);
    }
    /**
     * Fallback path. It shows a loading state, asks the server which customer-service channel to
     * use for source 3 and this session id, then opens that channel. Loading is turned off on both
     * success and error, and an error shows its message as a toast.
     */
    private void requestCustomService(Throwable throwable)throws Exception{
        setLoadingVisible(true);
        YogaHttpCommonRequest.getCustomServiceChoice(3, sessionDetail.id+"", RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver<CustomBean>(){
            @Override
            public void onNext(CustomBean customBean) {
                handleCustomBean(customBean);
            }

            public void handleCustomBean(CustomBean customBean){
                setLoadingVisible(false);
                CustomUtil.getInstance().openCustomServiceWithBeanAndSource(context,3 ,sessionDetail != null ? sessionDetail.session_name : "", customBean);
            }
            @Override
            public void onError(YogaApiException e) {
                setLoadingVisible(false);
                ToastUtil.show(e.getMessage());
            }
        });
    }


    /**
     * 参加，报名课程
     * @param skuId 需要购买的价格id
     */
    public void onEnrollClick(String skuId) {
        // Requires a loaded detail; otherwise the user only sees a data-exception toast.
        if (sessionDetail != null) {
            handleEnroll(skuId);
        } else {
            ToastUtil.show(R.string.data_exception);
        }
    }

    /**
     * Login comes first, with the detail refetched after login. Enroll status 1 opens the joining
     * flow and status 2 opens purchase; any other status does nothing. Under status 1, link type 2
     * goes to the preparing screen, types 3 and 21 go to the plan detail when partner team data
     * exists, and other types do nothing.
     */
    private void handleEnroll(String skuId) {
        if (!UserUtil.requireLoginWithCallback(context, ()->loadDetail())) {
            return;
        }
        //参与
        if (sessionDetail.user_enroll_status == 1) {
            if (sessionDetail.session_link_type == 2) {
                //跳到参与页面
                YogaSchoolTransmitBean transmitBean = new YogaSchoolTransmitBean();
                transmitBean.session_name = sessionDetail.session_name;
                transmitBean.id = sessionDetail.id + "";
                transmitBean.count_down = sessionDetail.count_down;
                transmitBean.session_start_time = sessionDetail.session_start_time;
                transmitBean.image = sessionDetail.image;
                transmitBean.rebate_info = sessionDetail.rebate_info;
                transmitBean.share_url = sessionDetail.share_url;
                transmitBean.session_type = sessionDetail.getSession_type();
                if (sessionDetail.equipment_info != null) {
                    transmitBean.mEquipmentImage = sessionDetail.equipment_info.image;
                    transmitBean.mEquimentUrl = sessionDetail.equipment_info.link_url;
                }
                transmitBean.user_report = sessionDetail.user_report;
                transmitBean.user_report_qr = sessionDetail.user_report_qr;
                //提醒我
                transmitBean.session_notice_obj = sessionDetail.session_notice_obj;

                startActivity(TrainingCampPreparingActivity.createIntent(context, transmitBean, false));
            } else if (sessionDetail.session_link_type == 3
                    || sessionDetail.session_link_type == 21) {
                if (sessionDetail.partner_info == null || sessionDetail.partner_info.partner_team == null) {
                    return;
                }
                // Both ids are passed as strings built from the numeric fields.
                startActivity(TrainingPlanDetailActivity.newIntent(context, sessionDetail.id+"", sessionDetail.source_id+""));
            }
        } else if(sessionDetail.user_enroll_status == 2){
            //购买
            if(sessionDetail.sku_list == null || sessionDetail.sku_list.isEmpty()){
                return;
            }
            // Picks the sku whose id equals skuId and copies its price into the detail, which is
            // then sent whole to the purchase screen.
            for (YogaSchoolDetailResultBean.Sku sku : sessionDetail.sku_list) {
                if(skuId.equals(sku.id)){
                    sessionDetail.select_sku = sku;
                    sessionDetail.price = sku.price;
                    break;
                }
            }
            if(sessionDetail.select_sku != null){
                // Request code 3 is the code onActivityResult checks in order to refresh the page
                // after a purchase.
                startActivityForResult(YogaCollegePurchaseActivity.createIntent(context, sessionDetail,abTest), 3);
            }else{
                ToastUtil.show(R.string.data_error);
            }
        }
    }

    /**
     * 更新title bar的显示
     */
    public void updateTitleAlpha(float scrollY, float titleH) {

        //渐变的效果
        if (scrollY <= titleH) {
            float halfH = titleH / 2;
            if (scrollY < halfH) {
                setTitleBarBackgroundColor(R.color.cn_black_0_color);
                Drawable bg = getTitleBarLayout().getBackground().mutate();
                // Example: scrollY 100 gives 255 − (100 / 200) × 255 = 127 (cast truncates).
                int alpha = (int) (255 - (scrollY / halfH) * 255);
                bg.setAlpha(alpha);
                // The title text stays fully transparent for the whole first half.
                getMiddleTitleView().setTextColor(Color.argb(0,51, 51, 51));
                setBackIconRes(R.drawable.icon_menu_back_white_shadow);
                if (!hasShareIcon) {
                    sdvIcon.setImageResource(R.drawable.icon_menu_share_white_shadow);
                }
                getBackIcon().setImageAlpha(alpha);
                if (!hasShareIcon) {
                    sdvIcon.setImageAlpha(alpha);
                }
            } else if (scrollY == halfH) {
                // At the exact midpoint only the alphas change; the colors and icons from the
                // previous state are left as they are.
                Drawable bg = getTitleBarLayout().getBackground().mutate();
                int alpha = 0;
                bg.setAlpha(alpha);
                getMiddleTitleView().setTextColor(Color.argb(0,51, 51, 51));
                getBackIcon().setImageAlpha(alpha);
                if (!hasShareIcon) {
                    sdvIcon.setImageAlpha(alpha);
                }
            } else {
                setTitleBarBackgroundColor(R.color.cn_white_base_color);
                Drawable bg = getTitleBarLayout().getBackground().mutate();
                // Example: scrollY 300 gives (300 − 200) / 200 × 255 = 127; scrollY 400 gives 255.
                int alpha = (int) ((scrollY - halfH) / halfH * 255);
                bg.setAlpha(alpha);
                // The title text fades in with the same alpha as the background, using grey
                // 51,51,51.
                getMiddleTitleView().setTextColor(Color.argb(alpha,51, 51, 51));
                setBackIconRes(R.drawable.icon_menu_back_black);
                if (!hasShareIcon) {
                    sdvIcon.setImageResource(R.drawable.icon_menu_share_black);
                }
                getBackIcon().setImageAlpha(alpha);
                if (!hasShareIcon) {
                    sdvIcon.setImageAlpha(alpha);
                }
            }

            //直接变化,没渐变的效果
        } else {
            // The jump straight to full opacity covers fast flings that skip the fade range.
            setTitleBarBackgroundColor(R.color.cn_white_base_color);
            Drawable bg = getTitleBarLayout().getBackground().mutate();
            int alpha = 255;
            bg.setAlpha(alpha);
            getMiddleTitleView().setTextColor(Color.argb(alpha,51, 51, 51));
            setBackIconRes(R.drawable.icon_menu_back_black);
            if (!hasShareIcon) {
                sdvIcon.setImageResource(R.drawable.icon_menu_share_black);
            }
            getBackIcon().setImageAlpha(alpha);
            if (!hasShareIcon) {
                sdvIcon.setImageAlpha(alpha);
            }

            //停止视频播放
            stopVideo();
        }
    }

    /**
     * Sends the detail-view event with the department type, id, category and the A/B ids.
     */
    private void trackDetailView() {
        if(sessionDetail == null){
            return;
        }
        AnalyticsUtil.trackDealDetailView(sessionDetail.sessionTypeToDepartmentType(), String.valueOf(sessionDetail.id),sessionDetail.category_id,abTest.cover_test_id, sessionDetail.test_version_id);
    }

    /**
     * Ignored when the loading helper is absent. Otherwise it replaces the spinner with the
     * network-empty view.
     */
    public void showError(YogaApiException e) {
        if (loadingView == null) {
            return;
        }
        loadingView.hideLoading();
        loadingView.showEmptyNetwork(e.getMessage());
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    /**
     * Sends the four source summary entries as a JSON object to the page's pushPaySource function.
     * The keys here are source_type, source_id, source_refer and source_refer_id, while the page
     * URL uses source for the first one.
     */
    public void pushPaySource2() {
        if (webView == null) {
            return;
        }


        List<String> sourceList = VipSourceUtil.getInstance().getSourceSummary();
        Map<String, String> sourceMap = new HashMap<>();
        sourceMap.put("source_type", sourceList.get(0));
        sourceMap.put("source_id", sourceList.get(1));
        sourceMap.put("source_refer", sourceList.get(2));
        sourceMap.put("source_refer_id", sourceList.get(3));
        String source = GsonUtil.toJson(sourceMap);

        String url = "javascript:pushPaySource(" + source + ")";
        WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity.pushH5()", webView, url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    //设置视频播放控件的高
    private void setVideoHeight(int height) {
        // Changes this params object in place. The listener below captures it together with
        // height, so leaving full screen restores this exact height.
        ViewGroup.LayoutParams params = coachVideoView.getLayoutParams();
        params.height = height;
        coachVideoView.setLayoutParams(params);
        coachVideoView.setShowPortraitBg(true);
        coachVideoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener() {
            @Override
            public void onPlayStatusChanged(boolean isCompletion) {
                // Records play status, the video path, and the page name and id of the loaded
                // detail.
                PageActionTracker.recordAction(sessionDetail.getPageName(), sessionDetail.id, isCompletion,
                        0, coachVideoView.getVideoPath());
            }

            @Override
            public void onFullScreenClick() {
                // Switches between the saved height in portrait and MATCH_PARENT in landscape, and
                // hides the share icon while full screen. The flag flips after the layout change
                // and is then pushed to the view.
                if (fullScreen) {
                    params.height = height;
                    coachVideoView.setLayoutParams(params);
                    sdvIcon.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    coachVideoView.setLayoutParams(params);
                    sdvIcon.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                fullScreen = !fullScreen;
                coachVideoView.setFullScreen(fullScreen);
            }

            @Override
            public void onCloseClick() {
                // Releases and hides the video. It also returns to portrait when the video was
                // full screen.
                stopVideo();
                if (fullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * 播放预览视频
     *
     * @param videoPath 视频路径
     * @param coverUrl  封面路径
     * @param width     视频控件的高(dp)
     */
    public void playVideo(String videoPath, String coverUrl, int width) {
        if (coachVideoView == null || TextUtils.isEmpty(videoPath) || sessionDetail == null) {
            return;
        }

        if (!NetworkUtil.isWifiConnected()) {
            return;
        }

        int l = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        setVideoHeight(l);
        coachVideoView.setVisibility(View.VISIBLE);
        coachVideoView.setCoverUrl(coverUrl);
        coachVideoView.setVideoPath(videoPath);
        // The path and cover must be set before prepare and start, because stopVideo has released
        // the previous player.
        coachVideoView.prepare(true);
        coachVideoView.start(true);
    }

    /**
     * Releases the player and hides the view. A later playVideo sets the path and prepares it
     * again.
     */
    public void stopVideo() {
        if (coachVideoView == null) {
            return;
        }
        coachVideoView.release();
        coachVideoView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (coachVideoView == null) {
            return;
        }
        // Pauses without releasing, so playback can resume from the same point.
        coachVideoView.pause();
    }


    /**
     * Pairs with the orientation requests in the full-screen toggle. Landscape hides the status
     * bar with FLAG_FULLSCREEN, and portrait restores it with FLAG_FORCE_NOT_FULLSCREEN.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Request code 3 comes from the purchase screen, and only RESULT_OK acts. It stops the video,
     * then calls the page's webViewDidAppear so the page can refresh itself. If there is no web
     * view, it refetches the detail instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (resultCode != RESULT_OK) {
                    return;
                }
                stopVideo();
                if (webView != null) {
                    WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity.onActivityResult(int,int,android.content.Intent)", webView, "javascript:" + "webViewDidAppear()");
                    SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:" + "webViewDidAppear()");
                } else {
                    loadDetail();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the video is full screen, Back only leaves full screen and the activity stays
        // open.
        if (fullScreen && coachVideoView != null) {
            coachVideoView.exitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and clears the field, so that later callbacks that check
        // coachVideoView for null skip the video.
        if (coachVideoView != null) {
            coachVideoView.release();
            coachVideoView = null;
        }
    }

    @Override
    protected void onVolumeUp() {
        super.onVolumeUp();
        if (coachVideoView == null) {
            return;
        }
        // Passes the volume-up key on to the video view after the base handling.
        coachVideoView.handleVolumeUp();
    }

    /**
     * Created when the activity is constructed, so posted work runs on the looper of the
     * constructing thread.
     */
    private Handler handler = new Handler();

    /**
     * Posts the call so the web view is used on the handler's thread, whatever thread calls this.
     * params is quoted as one JSON string. For example, funcName f with params a"b loads
     * javascript:f("a\"b"). The call is dropped if the web view is gone.
     */
    public void callJsFunction(final String funcName, final String params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String url = "javascript:" + funcName + "(" + JSONObject.quote(params) + ")";
                if (webView != null) {
                    WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.OnlineTrainingDetailActivity$6.run()", webView, url);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                }
            }
        });
    }

}
