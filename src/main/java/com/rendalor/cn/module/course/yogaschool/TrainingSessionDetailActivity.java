/*
 * Shows one day's session of a training program and lets the user play it, clock in or share it.
 * newIntent packs a play bean and a result bean into the intent, and initData reads them back and
 * checks them. initData then fills in the title, the day label, the cover and the share icon. Each
 * onResume fetches the session info from the server, and getPageSource renders the intensity, the
 * HTML study notes and the bottom button label from that response. Clicks go to accept, which
 * either starts the player, clocks in (through a WeChat mini program or the server) or opens the
 * share dialog. A successful server clock-in leads on to the completion share screen.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.WebViewJavascriptBridge;
import com.rendalor.cn.model.bean.TrainingSessionDetailBean;
import com.rendalor.cn.model.bean.TrainingToPlayBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailResultBean;
import com.rendalor.cn.module.practice.PracticeCompleteShareActivity;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.LoadingHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.plugin.droidassist.WebViewTransform;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

public class TrainingSessionDetailActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View> {
    /**
     * 封面
     */
    private SimpleDraweeView coverImage;
    /**
     * 课程名称
     */
    private TextView sessionNameText;
    /**
     * 强度描述
     */
    private TextView intensityText;
    /**
     * 播放按钮1
     */
    private ImageView playButtonOne;
    /**
     * 播放按钮2
     */
    private ImageView playButtonTwo;
    /**
     * 富文本
     */
    private HTML5WebView webView;
    /**
     * 底部按钮
     */
    private TextView bottomButton;
    /**
     * Wraps the study-notes WebView and is hidden when the response carries no notes.
     */
    private LinearLayout htmlContainer;
    /**
     * 加载框
     */
    private LoadingHelper loadingView;
    /**
     * Null until the first successful session-info response; the bottom button handler and
     * shareCompletion both read it.
     */
    private TrainingSessionDetailBean sessionDetail;
    /**
     * Read from the intent in initData; nearly every handler dereferences it and its planData and
     * planDetailData.
     */
    private TrainingToPlayBean playBean;
    private SimpleDraweeView shareIcon;
    /**
     * Supplies the share icon URL and is handed to the share dialog.
     */
    private YogaSchoolDetailResultBean resultBean;

    /**
     * Both beans travel as Serializable extras under the keys that initData reads back.
     */
    public static Intent newIntent(Context context, TrainingToPlayBean playBean, YogaSchoolDetailResultBean resultBean) {
        Intent intent = new Intent(context, TrainingSessionDetailActivity.class);
        intent.putExtra("play_bean", playBean);
        intent.putExtra("result_bean", resultBean);
        return intent;
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_training_session_detail;
    }

    @Override
    public void initViews() {
        coverImage = findViewById(R.id.sdv_img);
        sessionNameText = findViewById(R.id.tv_session_name);
        intensityText = findViewById(R.id.tv_session_time);
        playButtonOne = findViewById(R.id.iv_play_1);
        playButtonTwo = findViewById(R.id.iv_play_2);
        webView = findViewById(R.id.web_view);
        bottomButton = findViewById(R.id.tv_bottom);
        htmlContainer = findViewById(R.id.ll_html);
        shareIcon = findViewById(R.id.sdv_icon);
        // The helper is bound to the root layout so it can overlay loading and empty states on the
        // whole page.
        loadingView = new LoadingHelper(this, R.id.rl_root_layout) {
            @Override
            public boolean isUserLoggedIn() {
                // The field is still null while the LoadingHelper constructor runs, so a call made
                // during construction skips the request. Later calls re-request the session info
                // only when the base check passes and both ids are present. The method reports
                // true in every case.
                if (loadingView != null && super.isUserLoggedIn()) {
                    if (playBean != null && !TextUtils.isEmpty(playBean.programId) && !TextUtils.isEmpty(playBean.sessionId)) {
                        requestSessionInfo();
                    }
                }
                return true;
            }
        };
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // The caller string passed to WebViewTransform is only a label; the setting itself is
        // turned off.
        WebViewTransform.setAllowFileAccess("com.rendalor.cn.module.course.yogaschool.TrainingSessionDetailActivity.initContentView()",webView.getSettings(),false);
        WebViewTransform.setSavePassword("com.rendalor.cn.module.course.yogaschool.TrainingSessionDetailActivity.initContentView()",webView.getSettings(),false);
        // Exposes a WebViewJavascriptBridge bound to this activity as the JavaScript object named
        // Android in the notes page.
        webView.addJavascriptInterface(new WebViewJavascriptBridge(this), "Android");
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The WebView stays hidden after a load error and is shown again once a page finishes
        // loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null)
                    webView.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webView != null)
                    webView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load that hit the certificate error; the default handling runs only
                // if cancel throws.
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

    @Override
    protected void initData() {
        // Both extras are expected to be the Serializable beans put in by newIntent.
        if (getIntent() != null) {
            playBean = (TrainingToPlayBean) getIntent().getSerializableExtra("play_bean");
            resultBean = (YogaSchoolDetailResultBean) getIntent().getSerializableExtra("result_bean");
        }
        // Everything below dereferences these values, so any missing id, plan object or result
        // bean shows the default empty state and stops here.
        if (playBean == null || TextUtils.isEmpty(playBean.programId) || TextUtils.isEmpty(playBean.sessionId)||playBean.planDetailData==null||playBean.planData==null||resultBean==null) {
            loadingView.showEmptyNetworkDefault();
            return;
        }
        if (playBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(playBean.title)) {
            setMiddleTitle(playBean.title);
        }
        // The plan position is zero-based, so position 0 is displayed as day 1 alongside the day
        // title.
        sessionNameText.setText(String.format(getString(R.string.partner_o2_days), playBean.planDetailData.position + 1, playBean.planDetailData.title));
        // A share icon URL from the result bean takes priority; otherwise the bundled black share
        // drawable is used.
        if (resultBean.getPayShare()!=null&&!TextUtils.isEmpty(resultBean.getPayShare().share_icon)){
            FrescoImageLoader2.setImageUri(shareIcon, resultBean.getPayShare().share_icon);
        }else{
            FrescoImageLoader2.setResImage(shareIcon, R.drawable.icon_menu_share_black);
        }
        // Width and height come from integer resources; their ratio sets the view's aspect ratio,
        // and the same numbers size the image request.
        float width = getResources().getInteger(R.integer.plan_list_cover_width);
        float height = getResources().getInteger(R.integer.plan_list_cover_height);
        coverImage.setAspectRatio(width / height);
        FrescoImageLoader2.setImageUri(coverImage, CommonUtil.resizeImageUrl(playBean.planData.getmLogoDetail(), (int) width, (int) height));
    }

    @Override
    protected void bindListeners() {
        // All four views route their clicks to accept.
        ViewClickHelper.setClickListeners(this, playButtonOne, playButtonTwo, bottomButton, shareIcon);
    }

    @Override
    protected void onResume() {
        // The request runs on every resume, so practice and clock-in state changed in screens
        // opened from here shows up when the user returns.
        super.onResume();
        if (playBean != null) {
            requestSessionInfo();
        }
    }

    /**
     * Loading is shown on subscribe and hidden on both outcomes. A failure swaps in the
     * empty-network view with the error message, and a success stores the result before rendering
     * it.
     */
    private void requestSessionInfo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("programId", playBean.programId);
        httpParams.put("sessionId", playBean.sessionId);
        // The o2 session id is sent along with the program and session ids.
        httpParams.put("o2_session_id", playBean.o2SessionId);
        YogaHttp.get("Session/getSessionInfo").params(httpParams)
                .execute(getLifecycleTransformer(), new HttpCallBack<TrainingSessionDetailBean>() {
                    @Override
                    public void onSuccess(TrainingSessionDetailBean result) {
                        loadingView.hideLoading();
                        sessionDetail = result;
                        getPageSource();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        loadingView.hideLoading();
                        loadingView.showEmptyNetwork(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        loadingView.showLoading();
                    }
                });
    }

    /**
     * Must run only after sessionDetail is set, since every branch reads it.
     */
    private void getPageSource() {
        intensityText.setText(sessionDetail.intensityName);
        bottomButton.setVisibility(View.VISIBLE);
        // Empty notes hide the whole HTML block; otherwise the notes are loaded as UTF-8
        // text/html.
        if (TextUtils.isEmpty(sessionDetail.study_notes)) {
            htmlContainer.setVisibility(View.GONE);
        } else {
            htmlContainer.setVisibility(View.VISIBLE);
            WebViewTransform.loadDataWithBaseURL("com.rendalor.cn.module.course.yogaschool.TrainingSessionDetailActivity.refreshData()", webView, "", sessionDetail.study_notes, "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, "", sessionDetail.study_notes, "text/html", "utf-8", null);
        }
        // Only today_practiced equal to 1 keeps the button. If the session is already clocked in,
        // the button offers sharing. If not, it offers mini-program sign-in when the plan enables
        // it, has a URL and WeChat is installed. Otherwise it offers in-app sign-in. For example,
        // today_practiced 1 with class_is_clock_in false and WeChat missing gives the app sign-in
        // label.
        if (sessionDetail.today_practiced != 1) {
            bottomButton.setVisibility(View.GONE);
        } else if (sessionDetail.class_is_clock_in) {
            bottomButton.setText(getString(R.string.training_session_bottom_share));
        } else if (playBean.wx_applet_clock_in && !TextUtils.isEmpty(playBean.wx_applet_clock_in_url) && CommonUtil.isWeChatInstalled(context)) {
            bottomButton.setText(getString(R.string.training_session_bottom_sign_wx));
        } else {
            bottomButton.setText(getString(R.string.training_session_bottom_sign_app));
        }
    }

    @Override
    public void accept(View v) throws Exception {
        switch (v.getId()) {
            case R.id.iv_play_1:
            case R.id.iv_play_2:
                // Both play buttons start the same player with the plan, the day and the o2 ids
                // taken from playBean.
                ActivityRouter.playYogaPlan(this,
                        playBean.linkTitle,
                        playBean.linkContent,
                        playBean.streamMediaCn,
                        playBean.streamMediaEn,
                        playBean.playType,
                        playBean.planData,
                        playBean.planDetailData,
                        4,
                        playBean.o2SessionId,
                        playBean.o2CategoryId,
                        playBean.partnerActivityId,
                        playBean.miniAppQr,
                        playBean,
                        playBean.requestCode,
                        playBean.isHasRequestCode
                );
                break;
            case R.id.tv_bottom:
                // This uses the same conditions that chose the button label in getPageSource, so
                // the action matches the label. Not yet clocked in opens the sign-in mini program
                // or clocks in through the server. Already clocked in opens the rank mini program,
                // or shows an error toast when WeChat is missing.
                if (!sessionDetail.class_is_clock_in) {
                    if (playBean.wx_applet_clock_in && !TextUtils.isEmpty(playBean.wx_applet_clock_in_url) && CommonUtil.isWeChatInstalled(context))
                        openMiniProgram(0);
                    else
                        getSearchGroups();
                } else {
                    if (CommonUtil.isWeChatInstalled(context)) {
                        openMiniProgram(1);
                    } else {
                        ToastUtil.show(getString(R.string.training_session_bottom_sign_no_wx_error));
                    }
                }
                break;
            case R.id.sdv_icon:
                // The dialog gets the result bean and the lifecycle transformer.
                YogaSchoolShareDialog shareDialog = new YogaSchoolShareDialog(context, resultBean, getLifecycleTransformer());
                shareDialog.show();
                break;
        }

    }

    /**
     * Clocks the session in on the server. action_days is the zero-based plan position, not the
     * one-based day number shown in the title. Success shows a toast and then opens the completion
     * share screen; failure only shows a toast.
     */
    private void getSearchGroups() {
        HttpParams api = new HttpParams();
        api.put("o2_session_id", playBean.o2SessionId);
        api.put("session_id", playBean.sessionId);
        api.put("action_days", playBean.planDetailData.position);
        YogaHttpCommonRequest.clockInSession(getLifecycleTransformer(), api, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                setLoadingVisible(false);
                ToastUtil.show(getString(R.string.sign_success));
                shareCompletion();
            }

            @Override
            public void onFail(ApiException e) {
                setLoadingVisible(false);
                ToastUtil.show(getString(R.string.training_session_bottom_sign_error));
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {
                setLoadingVisible(true);
            }
        });
    }

    /**
     * On the plan's last day the title and share text name only the plan. On other days they also
     * name the day.
     */
    private void shareCompletion() {
        String title;
        String shareText;
        if (playBean.planDetailData.isLast) {
            title = playBean.planData.getTitle();
            shareText = "我在####完成了【" + playBean.planData.getTitle() + "】，和我一起来见证蜕变吧！@@@@";
        } else {
            title = playBean.planDetailData.title;
            shareText = "我在####完成了【" + playBean.planData.getTitle() + "】的【" + playBean.planDetailData.title + "】，和我一起来见证蜕变吧！@@@@";
        }

        String summarize = playBean.planData.getmShareResultUrl();
        // The string concatenation turns the program id into a string.
        String o2PlanId = "" + playBean.planData.getProgramId();
        String url = playBean.planData.getLogo_cover();
        // during is passed once as-is and once multiplied by 60, so a during of 15 also yields
        // "900".
        String during = "" + playBean.during;
        String calories = sessionDetail.calorie;
        startActivity(PracticeCompleteShareActivity.newIntent(2, context, title, shareText, summarize,
                6, o2PlanId, url, "", during, 1, calories, playBean.o2SessionId,
                playBean.miniAppQr, 0, false, String.valueOf(playBean.during * 60), 4, o2PlanId));
    }

    /**
     * 拉起小程序
     *
     * @param type 0：签到，1：排行榜
     */
    private void openMiniProgram(int type) {
        // Type 0 opens the sign-in path and type 1 opens the rank path. If the rank URL is empty,
        // the path is built from the o2 session id, so id 37 gives
        // session/sessionRank/sessionRank?session_id=37. Any other type leaves the path unset.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        if (type == 0) {
            req.path = playBean.wx_applet_clock_in_url;
        } else if (type == 1) {
            if (!TextUtils.isEmpty(playBean.wx_applet_rank_url)) {
                req.path = playBean.wx_applet_rank_url;
            } else {
                req.path = "session/sessionRank/sessionRank?session_id=" + playBean.o2SessionId;
            }
        }
        // The mini program type comes from the app-wide YogaApp instance.
        req.miniprogramType = YogaApp.getYoga().getMiniProgramType();
        api.sendReq(req);
    }

    @Override
    public int getRightCustomLayoutId() {
        // Supplies the title bar's right-side layout; that layout holds the sdv_icon share view
        // looked up in initViews.
        return R.layout.menu_icon_sdv;
    }
}
