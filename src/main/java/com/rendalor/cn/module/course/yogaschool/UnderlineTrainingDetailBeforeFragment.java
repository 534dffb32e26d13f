/*
 * Shows a training session's detail page in a WebView, with a bottom bar, a voucher badge and a
 * coach video header, and bridges calls between the page and the app. newInstance packs the
 * arguments, and lazyLoad unpacks them on the first load and calls displayUI. displayUI picks the
 * bottom bar, then loads session_content with user query parameters. The click handlers lead to
 * phone dialing, customer service, enrollment screens or purchase. The host activity must
 * implement YogaSchoolHeaderCallback, and it is told about scrolling, page load state, header
 * visibility and login. JavaScript callbacks run on the handler after their names pass
 * CALLBACK_NAME_PATTERN.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.BaseScrollableFragment;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.titlebar.StatusBarUtil;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.model.bean.YogaSchoolTransmitBean;
import com.rendalor.cn.module.course.purchase.YogaCollegePurchaseActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.NetworkUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * 下线训练营 未购买Fragment
 */

public class UnderlineTrainingDetailBeforeFragment extends BaseScrollableFragment implements ViewClickHelper.ClickCallback<View>, UserUtil.LoginCallback {


    private ConstraintLayout bottomLayout;
    private ConstraintLayout bottomHasBuyLayout;
    private ConstraintLayout spaceLayout;
    private TextView offlineYxmText;
    private TextView offlinePurchaseText;
    private TextView offlineYxmHasBuyText;
    private ImageView voucherImage;
    private HTML5WebView webView;
    private CoachVideoView coachVideoView;

    /**
     * When true, all three bottom areas are hidden whatever the enroll status is.
     */
    private boolean fromAfter;
    private YogaSchoolDetailResultBean detailResult;
    private ABTestBean abTest;
    /**
     * Last page URL built by displayUI or refreshWebPage; each build appends a fresh time
     * parameter.
     */
    private String webUrl;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructed
     * the fragment; JS callbacks and page refreshes are posted through it.
     */
    private Handler handler = new Handler();

    /**
     * Pixel height of the video area, derived from the screen width in initView and used by
     * onScrollChanged.
     */
    private int videoHeight;
    /**
     * Set in onAttach from the host context, which must implement YogaSchoolHeaderCallback.
     */
    private YogaSchoolHeaderCallback hostListener;
    /**
     * Tracks whether the video is currently expanded; flipped on each full-screen toggle.
     */
    private boolean fullScreen;

    /**
     * 获取Fragment
     */
    public static UnderlineTrainingDetailBeforeFragment newInstance(YogaSchoolDetailResultBean detailResult,
                                                                    boolean fromAfter, ABTestBean abTest) {
        // The bundle keys here must match the ones lazyLoad reads back; the detail bean's key is
        // its simple class name.
        UnderlineTrainingDetailBeforeFragment fragment = new UnderlineTrainingDetailBeforeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_after", fromAfter);
        bundle.putSerializable(YogaSchoolDetailResultBean.class.getSimpleName(), detailResult);
        bundle.putSerializable("ab_test", abTest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast: a host that does not implement YogaSchoolHeaderCallback throws
        // ClassCastException on attach.
        hostListener = (YogaSchoolHeaderCallback) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_underline_training_detail_before, container, false);
        initView(view);
        return view;
    }

    @SuppressLint("AddJavascriptInterface")
    private void initView(View view) {
        coachVideoView = view.findViewById(R.id.coachVideoView);
        webView = view.findViewById(R.id.webView);
        bottomLayout = view.findViewById(R.id.cl_bottom);
        offlineYxmText = view.findViewById(R.id.tv_offline_yxm);
        offlinePurchaseText = view.findViewById(R.id.tv_offline_purchase);
        voucherImage = view.findViewById(R.id.iv_offline_voucher);

        bottomHasBuyLayout = view.findViewById(R.id.cl_bottom_has_buy);
        spaceLayout = view.findViewById(R.id.cl_space);
        offlineYxmHasBuyText = view.findViewById(R.id.tv_offline_yxm_has_buy);
        // The page is fetched fresh on each load: app cache is off and cache mode is
        // LOAD_NO_CACHE.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment.initView(android.view.View)",
        webView.getSettings(),false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment.initView(android.view.View)",
        webView.getSettings(),false);
        // Exposes a WebViewJavascriptBridge bound to this fragment to page scripts under the name
        // "Android"; that bridge is what reaches setCallbackName and postJsCallback.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The compatibility mode lets an HTTPS page load some HTTP sub-resources; the setting
            // exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // On a load error the WebView is hidden and the host is told to show its own view
                // through onShow.
                if (UnderlineTrainingDetailBeforeFragment.this.webView != null){
                    UnderlineTrainingDetailBeforeFragment.this.webView.setVisibility(View.GONE);
                }
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (hostListener != null) {
                    hostListener.onShow();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // A finished load makes the WebView visible again and tells the host to hide its
                // view through onHide.
                if (UnderlineTrainingDetailBeforeFragment.this.webView != null){
                    UnderlineTrainingDetailBeforeFragment.this.webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(webView, url);
                if (hostListener != null) {
                    hostListener.onHide();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                if (null != handler) {
                    handler.cancel();
                }
            }
        });

        float width = getResources().getInteger(R.integer.plan_list_cover_width);
        float height = getResources().getInteger(R.integer.plan_list_cover_height);
        // Video height keeps the cover aspect ratio at full screen width; for example, with
        // integers 16 and 9 on a 1080px screen it is 1080 * 9 / 16 = 607.5, truncated to 607.
        videoHeight = (int) (getResources().getDisplayMetrics().widthPixels * height / width);

        // All three text buttons route their clicks through accept and then onViewClicked.
        ViewClickHelper.setClickAction(this, offlineYxmText, offlineYxmHasBuyText, offlinePurchaseText);
    }

    @Override
    public void lazyLoad(boolean isFirstLoad) {
        super.lazyLoad(isFirstLoad);
        // Arguments are read only on the first lazy load, so later loads keep whatever updateData
        // stored. A null bundle leaves the fields unset and nothing is displayed.
        if (isFirstLoad) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            fromAfter = bundle.getBoolean("from_after", false);
            detailResult = (YogaSchoolDetailResultBean) bundle.getSerializable(YogaSchoolDetailResultBean.class.getSimpleName());
            abTest = (ABTestBean) bundle.getSerializable("ab_test");
            if (abTest == null) {
                // Falls back to the shared ABTestBean instance, so abTest is non-null for the
                // tracking calls below.
                abTest = ABTestBean.getInstance();
            }
            displayUI();
            webView.setOnScrollChangeListener((webView, scrollX, scrollY, oldScrollX, oldScrollY) -> this.onScrollChanged(webView, scrollX, scrollY, oldScrollX, oldScrollY));
        }
    }

    private void onScrollChanged(View webView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Shifts the video up by the scroll offset so it moves with the page content.
        coachVideoView.setTranslationY(-scrollY);
        // The host gets the scroll distance and the video height minus the status and title bar
        // height; for example, 607 - 100 = 507 with a 100px bar.
        float height = videoHeight - StatusBarUtil.getTotalBarHeight(getContext());
        if (hostListener != null) {
            hostListener.onScrolled(Math.abs(scrollY), height);
        }
    }

    public void updateData(YogaSchoolDetailResultBean detailResult, boolean fromAfter) {
        this.fromAfter = fromAfter;
        this.detailResult = detailResult;
        // Before onCreateView the views do not exist, so only the fields are stored.
        if (webView == null) {
            return;
        }
        displayUI();
    }

    private void displayUI() {
        if (detailResult == null) {
            return;
        }
        if (fromAfter) {
            bottomLayout.setVisibility(View.GONE);
            bottomHasBuyLayout.setVisibility(View.GONE);
            spaceLayout.setVisibility(View.GONE);
        } else {
            // Enroll status 1 shows the enrolled bottom bar, and any other status shows the
            // purchase bar; the spacer is visible in both cases.
            if (detailResult.user_enroll_status == 1) {
                bottomLayout.setVisibility(View.GONE);
                bottomHasBuyLayout.setVisibility(View.VISIBLE);
                spaceLayout.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomHasBuyLayout.setVisibility(View.GONE);
                spaceLayout.setVisibility(View.VISIBLE);
            }
        }

        // The voucher badge appears only when a valid voucher exists and the session type is not
        // 1.
        if (detailResult.has_valid_voucher) {
            if (detailResult.getSession_type() == 1) {
                voucherImage.setVisibility(View.GONE);
            } else {
                voucherImage.setVisibility(View.VISIBLE);
            }
        } else {
            voucherImage.setVisibility(View.GONE);
        }
        // The query carries the user id, sid, channel, timezone, version, current time and screen
        // type, plus bottomspace=68, which refreshWebPage leaves out.
        String userInfo = "app=1&uid=" + UserUtil.getUid() + "&sid=" + UserUtil.getSid() + "&channels=" +
                CommonUtil.getChannelId() + "&timezone=" + CommonUtil.getTimeZoneOffset() +
                "&version=" + CommonUtil.getAppVersionName() + "&time=" + System.currentTimeMillis() +
                "&type=" + CommonUtil.getScreenType(YogaApp.getYoga()) + "&bottomspace=68";
        // Joined with "&" rather than "?", so session_content is appended to as if it already has
        // a query part.
        webUrl = String.format("%s&%s", detailResult.session_content, userInfo);
        WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment.displayUI()",webView,webUrl);
        // The same URL is also handed to the Sensors Data helper after loading.
        SensorsDataAutoTrackHelper.loadUrl2(webView, webUrl);
    }

    @Override
    public void accept(View view) throws Exception {
        onViewClicked(view);
    }

    public void onViewClicked(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_offline_yxm:
            // Both contact buttons show a phone chooser when the SIM is ready and the configured
            // teacher number list is non-empty; otherwise they record a click of type 2 and open
            // customer service.
            case R.id.tv_offline_yxm_has_buy:
                // 只有SIM卡存在才可以直接拨打电话
                if (getActivity() != null
                        && ((TelephonyManager) PrivacyApiTransform.getSystemService("com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment.accept(android.view.View)",getActivity(), Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY
                        && StartupConfigManager.getClientConfig().config_list.phoneNumber != null
                        && StartupConfigManager.getClientConfig().config_list.phoneNumber.offLineTeacher != null
                        && !StartupConfigManager.getClientConfig().config_list.phoneNumber.offLineTeacher.isEmpty()) {
                    // The chooser is built from the configured list; callOfflineTeacher then maps
                    // the selected position back to an entry.
                    String[] phoneList = StartupConfigManager.getClientConfig().config_list.phoneNumber.offLineTeacher.toArray(new String[]{});
                    ActionSheetDialog.newBuilder(getContext())
                            .setItems(phoneList)
                            .setSelectListener(which -> callOfflineTeacher(phoneList, which))
                            .build()
                            .show();
                } else {
                    if (detailResult != null) {
                        // abTest is non-null here because lazyLoad falls back to the shared
                        // instance.
                        AnalyticsUtil.trackDealDetailClickBase(detailResult.sessionTypeToDepartmentType(), String.valueOf(detailResult.id), 2, String.valueOf(detailResult.id), detailResult.category_id, abTest.cover_test_id, detailResult.test_version_id);
                        requestSessionData();
                    } else {
                        ToastUtil.show(R.string.data_exception);
                    }
                }
                break;
            case R.id.tv_offline_purchase:
                if (detailResult != null) {
                    onPurchaseClicked();
                } else {
                    ToastUtil.show(R.string.data_exception);
                }
                break;
        }
    }

    private void callOfflineTeacher(String[] phoneList, int which) {
        // The selection is treated as 1-based: with three numbers, which = 1 dials phoneList[0]
        // and which = 3 dials phoneList[2], while 0 or 4 dials nothing.
        if (which <= phoneList.length && which > 0) {
            // Characters matched by the class are removed before dialing, and the dialed value is
            // also sent to analytics.
            String phone = phoneList[which - 1].replaceAll("[[\\s-:punct:]]", "");
            CommonUtil.dialPhone(getContext(), phone);
            AnalyticsUtil.trackClickGeneral("125", 416, 0, phone, 12);
        }
    }

    /**
     * 进入客服聊天
     */
    public void requestSessionData() {
        // Opens customer service using the session name, or "" without details. The consumer is
        // handed a Throwable by CustomUtil, and it then requests a service choice for this session
        // and opens customer service with the returned bean.
        CustomUtil.getInstance().openCustomServiceWithSource(getContext(), 2, detailResult != null ? detailResult.session_name : "", new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                // Shows the loading indicator during the request; both onNext and onError hide it
                // again.
                setLoadingVisible(true);
                YogaHttpCommonRequest.getCustomServiceChoice(2, detailResult.id + "",
                        RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver<CustomBean>() {
                            @Override
                            public void onNext(CustomBean bean) {
                                handleBean(bean);
                            }

                            public void handleBean(CustomBean bean) {
                                setLoadingVisible(false);
                                CustomUtil.getInstance().openCustomServiceWithBeanAndSource(getContext(), 2, detailResult != null ?  detailResult.session_name : "", bean);
                            }

                            @Override
                            public void onError(YogaApiException e) {
                                setLoadingVisible(false);
                                ToastUtil.show(e.getMessage());
                            }
                        });
            }
        });
    }

    private void onPurchaseClicked() {
        // Records a click of type 1, where the contact buttons use 2, before the login check, so
        // it is recorded even when login is required.
        AnalyticsUtil.trackDealDetailClickBase(detailResult.sessionTypeToDepartmentType() , String.valueOf(detailResult.id) , 1 , String.valueOf(detailResult.id) , detailResult.category_id , abTest.cover_test_id , detailResult.test_version_id);
        // If the user is not logged in, login is requested with the host as the callback and
        // nothing else happens here.
        if (!UserUtil.requireLoginWithCallback(getContext(), hostListener)) {
            return;
        }
        if (detailResult.user_enroll_status == 1) {
            // Enrolled users go to a destination chosen by session_link_type: 2 opens the
            // preparation screen, 3 or 21 opens the plan detail, and other values do nothing.
            if (detailResult.session_link_type == 2) {
                // 进入课程
                YogaSchoolTransmitBean yogaSchoolTransmitBean = new YogaSchoolTransmitBean();
                yogaSchoolTransmitBean.session_name = detailResult.session_name;
                yogaSchoolTransmitBean.id = String.valueOf(detailResult.id);
                yogaSchoolTransmitBean.count_down = detailResult.count_down;
                yogaSchoolTransmitBean.session_start_time = detailResult.session_start_time;
                yogaSchoolTransmitBean.image = detailResult.image;
                yogaSchoolTransmitBean.rebate_info = detailResult.rebate_info;
                yogaSchoolTransmitBean.share_url = detailResult.share_url;
                yogaSchoolTransmitBean.session_type = detailResult.getSession_type();
                yogaSchoolTransmitBean.user_report = detailResult.user_report;
                yogaSchoolTransmitBean.user_report_qr = detailResult.user_report_qr;
                yogaSchoolTransmitBean.session_notice_obj = detailResult.session_notice_obj;
                startActivity(TrainingCampPreparingActivity.createIntent(getContext(), yogaSchoolTransmitBean, false));
            } else if (detailResult.session_link_type == 3
                    || detailResult.session_link_type == 21) {
                // 进入计划
                if (detailResult.partner_info == null) {
                    return;
                }
                if (detailResult.partner_info.partner_team == null) {
                    return;
                }
                startActivity(TrainingPlanDetailActivity.newIntent(getContext(), String.valueOf(detailResult.id), String.valueOf(detailResult.source_id)));
            }
        } else if (detailResult.user_enroll_status == 2) {
            // 瑜伽学院-立即购买
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Started from the host activity with request code 3, so the result goes to the
            // activity's onActivityResult, not this fragment's. Enroll statuses other than 1 and 2
            // do nothing.
            activity.startActivityForResult(YogaCollegePurchaseActivity.createIntent(getContext(), detailResult, abTest), 3);
        }
    }

    @Override
    public View getScrollableView() {
        // The WebView is the view BaseScrollableFragment scrolls.
        return webView;
    }

    public void reportVideoClick() {
        if (detailResult == null) {
            return;
        }
        AnalyticsUtil.trackClickGeneral(detailResult.getPageName(), 140, 0, detailResult.short_video, 49);
        // Logs the video click and records a page action with playing set to false and the current
        // video path.
        PageActionTracker.recordAction(detailResult.getPageName(), detailResult.id, false, 0, coachVideoView.getVideoPath());
    }

    public void pushPaySource3() {
        if (webView ==null){
            return;
        }
        // Expects at least four entries from the source summary, taken in order as type, id, refer
        // and refer id; a shorter list throws IndexOutOfBoundsException.
        List<String> sourceSummary = VipSourceUtil.getInstance().getSourceSummary();
        Map<String, String> map = new HashMap<>();
        map.put("source_type", sourceSummary.get(0));
        map.put("source_id", sourceSummary.get(1));
        map.put("source_refer", sourceSummary.get(2));
        map.put("source_refer_id", sourceSummary.get(3));
        String data = GsonUtil.toJson(map);
        // The JSON is quoted with JSONObject.quote, so the page's pushPaySource receives it as a
        // single string literal.
        String script = String.format("javascript:pushPaySource(%s)", JSONObject.quote(data));
        WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment.pushH5()",webView, script);
        SensorsDataAutoTrackHelper.loadUrl2(webView, script);
    }

    private void initVideoLayout(int videoHeight) {
        // params is shared by the listener below, so each full-screen toggle changes this same
        // LayoutParams object.
        final ViewGroup.LayoutParams params = coachVideoView.getLayoutParams();
        params.height = videoHeight;
        coachVideoView.setLayoutParams(params);
        coachVideoView.setShowPortraitBg(true);
        coachVideoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener() {
            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                // Records a page action each time playback starts or stops, with the current video
                // path.
                PageActionTracker.recordAction(detailResult.getPageName(), detailResult.id, isPlaying, 0, coachVideoView.getVideoPath());
            }

            @Override
            public void onFullScreenToggle() {
                if (getActivity() == null) {
                    return;
                }
                // Leaving full screen restores the height passed to this method, which hides the
                // videoHeight field, shows the host header and forces portrait; entering it fills
                // the parent, hides the header and forces landscape.
                if (fullScreen) {
                    params.height = videoHeight;
                    coachVideoView.setLayoutParams(params);
                    hostListener.getHeaderView().setVisibility(View.VISIBLE);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    coachVideoView.setLayoutParams(params);
                    hostListener.getHeaderView().setVisibility(View.GONE);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                fullScreen = !fullScreen;
                coachVideoView.setFullScreen(fullScreen);
            }

            @Override
            public void onClose() {
                if (getActivity() == null) {
                    return;
                }
                // Closing stops and hides the video, and forces portrait only if it was full
                // screen.
                stopVideo();
                if (fullScreen) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    public void playVideo(String videoUrl, String coverUrl, int videoHeightDp) {
        if (getContext() == null) {
            return;
        }
        // Plays only when the view, a non-empty URL, the host and the detail data all exist, and
        // only on Wi-Fi; otherwise the call does nothing.
        if (coachVideoView != null && !TextUtils.isEmpty(videoUrl) && hostListener != null && detailResult != null) {
            if (NetworkUtil.isWifiConnected()) {
                // Converts the height from dp to pixels; for example, 200dp at density 3.0 gives
                // 600px.
                int videoHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, videoHeightDp, getResources().getDisplayMetrics());
                initVideoLayout(videoHeightPx);
                coachVideoView.setVisibility(View.VISIBLE);
                coachVideoView.setCoverUrl(coverUrl);
                coachVideoView.setVideoPath(videoUrl);
                // Auto-play and looping are set after the path, so the clip starts on its own and
                // repeats.
                coachVideoView.setAutoPlay(true);
                coachVideoView.setLooping(true);
            }
        }
    }

    public void stopVideo() {
        if (coachVideoView == null) {
            return;
        }
        coachVideoView.stop();
        coachVideoView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (coachVideoView == null) {
            return;
        }
        coachVideoView.pause();
    }

    public boolean exitFullScreen() {
        // Returns true only when the video was full screen and an exit was requested on the view;
        // otherwise the caller keeps handling the event.
        if (fullScreen && coachVideoView != null) {
            coachVideoView.exitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping here also hides the video view.
        stopVideo();
    }

    public void resumeVideo() {
        if (coachVideoView == null) {
            return;
        }
        coachVideoView.resume();
    }


    /**
     * Accepts dotted identifier paths such as "app.onLogin"; anything containing parentheses,
     * quotes or spaces fails, and so does null.
     */
    private static final Pattern CALLBACK_NAME_PATTERN =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private String callbackName;

    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME_PATTERN.matcher(name).matches();
    }

    /**
     * A missing "callback" key makes optString store an empty string, which isCallbackName
     * rejects; a parse failure leaves the previous name unchanged.
     */
    public void setCallbackName(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            callbackName = jsonObject.optString("callback");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogin() {
        if (webView == null) {
            return;
        }
        // The stored callback is called with the new sid only if it passes the name check. The
        // page refresh is posted either way, so it runs after the current message.
        if (isCallbackName(callbackName)) {
            String script = String.format("javascript:%s(\"%s\")", callbackName, UserUtil.getSid());
            WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment.onLogin()",webView, script);
            SensorsDataAutoTrackHelper.loadUrl2(webView, script);
        }
        handler.post(() -> refreshWebPage());
    }

    private void refreshWebPage() {
        // Asks the page to reload itself through its refreshPage function with a new URL that has
        // fresh login parameters and no bottomspace parameter.
        if (webView != null) {
            String userInfo = "app=1&uid=" + UserUtil.getUid() + "&sid=" + UserUtil.getSid() + "&channels=" +
                    CommonUtil.getChannelId() + "&timezone=" + CommonUtil.getTimeZoneOffset() +
                    "&version=" + CommonUtil.getAppVersionName() + "&time=" + System.currentTimeMillis() +
                    "&type=" + CommonUtil.getScreenType(YogaApp.getYoga());
            webUrl = String.format("%s&%s", detailResult.session_content, userInfo);
            String script = String.format("javascript:refreshPage(\"%s\")", webUrl);
            WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment.lambda$onLogin$2()",webView, script);
            SensorsDataAutoTrackHelper.loadUrl2(webView, script);
        }
    }

    public void postJsCallback(String callbackName, String json) {
        // Bridge calls may arrive off the main thread, so the script is posted to the handler
        // before the WebView is touched.
        handler.post(() -> {
            runJsCallback(callbackName, json);
        });
    }

    private void runJsCallback(String callbackName, String json) {
        // Runs only with a live WebView and a valid callback name; the JSON is placed inside
        // double quotes as the callback's single argument.
        if (webView != null && isCallbackName(callbackName)) {
            String script = String.format("javascript:%s(\"%s\")", callbackName, json);
            WebViewTransform.loadUrl("com.rendalor.cn.module.course.yogaschool.UnderlineTrainingDetailBeforeFragment.lambda$mobileGetSignCallBack$3(java.lang.String,java.lang.String)",webView, script);
            SensorsDataAutoTrackHelper.loadUrl2(webView, script);
        }
    }
}
