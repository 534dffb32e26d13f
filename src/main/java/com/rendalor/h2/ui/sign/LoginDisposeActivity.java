/*
 * Runs a one-key phone-number login whose screen is the verification SDK's auth page, not a layout
 * of its own. onCreate reads the serialized Builder from the intent, loads the SDK page with
 * custom views and styles, and then opens it. Page events and the final auth result come back to
 * this activity. Success sends a login request through LoginPresenter. Failure either shows a
 * toast or hands off to password or phone login, based on the Builder flags and an error count.
 * Privacy-checkbox state, a reusable hint toast and a two-second click cooldown are shared fields
 * that gate the guest and third-party logins.
 */
package com.rendalor.h2.ui.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.sharesdk.framework.Platform;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.welcome.AdvertActivity;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.SharePlatform2;
import com.rendalor.cn.widget.loading.LoadingDialog;
import com.rendalor.h2.AppContainer;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.toast.ToastWrapper;
import com.rendalor.h2.model.BottomTabConfig;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.widget.LoginDisposeTitleView;
import com.rendalor.h2.widget.OtherLoginTypeView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.plugin.droidassist.LogTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the SignView that LoginPresenter reports to, and as the listener for the platform
 * buttons in OtherLoginTypeView.
 */
public class LoginDisposeActivity extends BasicActivity implements com.rendalor.h2.ui.sign.SignView, OtherLoginTypeView.PlatformLoginListener {
    private static final String logTag = LoginDisposeActivity.class.getSimpleName();
    /**
     * Read from the intent in onCreate and replaced by a default Builder when absent, so later
     * code reads its flags without a null check.
     */
    private LoginDisposeInterface.Builder loginBuilder;
    private LoginPresenter loginPresenter;
    /**
     * Set when page event 2 arrives. onAuthResult uses it to choose between a toast and an
     * immediate hand-off on failure.
     */
    private boolean oneKeyEnabled;
    private ToastWrapper hintToast;
    /**
     * Mirrors the auth page checkbox through events 6 (checked) and 7 (unchecked). It starts
     * false, matching setPrivacyState(false).
     */
    private boolean privacyChecked;
    /**
     * Counts event-8 callbacks. A failure hands off only when the count equals exactly 3, so a
     * fourth or later failure shows a toast again.
     */
    private int authErrorCount;
    private int timeoutSeconds = 2; // 冷却秒数
    /**
     * This default is overwritten in setPrivacyStyle before the number, slogan and button offsets
     * are derived from it.
     */
    private int contentOffsetY = 334; // 协议起始点
    /**
     * False during the cooldown started by checkPrivacyAndProceed, so further unchecked taps
     * within timeoutSeconds show no new hint.
     */
    private boolean authRequestAllowed = true;
    /**
     * Created lazily on the main looper the first time a hint needs auto-hiding. Its callbacks are
     * cleared in onDestroy.
     */
    private Handler mainHandler = null;

    /**
     * Stores the Builder as a serializable extra keyed by its class name, the same key that
     * onCreate reads back.
     */
    public static Intent createIntent(Context context, LoginDisposeInterface.Builder loginBuilder) {
        Intent intent = new Intent(context, LoginDisposeActivity.class);
        intent.putExtra(LoginDisposeInterface.Builder.class.getName(), loginBuilder);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBuilder = (LoginDisposeInterface.Builder) getIntent().getSerializableExtra(LoginDisposeInterface.Builder.class.getName());
        if (loginBuilder == null) {
            loginBuilder = new LoginDisposeInterface.Builder();
        }
        // The UI config must be registered before loginAuth opens the page, so these two calls
        // keep this order.
        setAuthUiConfig();
        startOneKeyLogin();
        loginPresenter = new LoginPresenter(this, loginBuilder.inviteeRegister);
    }

    @Override
    protected LoadingDialog showLoadingDialog() {
        LoadingDialog loading = super.showLoadingDialog();
        // The dialog shown while the SDK page loads cannot be dismissed with back or an outside
        // touch.
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        return loading;
    }

    @Override
    protected void onPause() {
        // Zero enter and exit animations, so no transition plays when this activity pauses.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * Shows the blocking loading dialog, then asks the SDK to open its auth page. Page events
     * arrive in the listener below, and the outcome arrives in onAuthResult.
     */
    private void startOneKeyLogin() {
        showLoadingDialog();
        JVerificationInterface.loginAuth(getContext(), false, this::onAuthResult, new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                switch (cmd) {
                    // Event 1 cancels any hint toast and finishes this activity.
                    case 1:
                        onPreDownloadFinish();
                        finish();
                        break;
                    // Event 2 logs a page view, enables toast-on-failure handling, drops the
                    // loader and closes any AdvertActivity left in the stack.
                    case 2:
                        PageviewAnalytics.create("286")
                                .setPageInfo(loginBuilder != null ? loginBuilder.pageLabel : "默认拉起")
                                .track();
                        oneKeyEnabled = true;
                        dismissLoadingDialog();
                        ActivityStackUtil.finishActivity(AdvertActivity.class.getName());
                        break;
                    case 6:
                        privacyChecked = true;
                        ClickAnalytics.create("286", 404)
                                .setPageInfo(loginBuilder != null ? loginBuilder.pageLabel : "默认拉起")
                                .setClickSourceUrl("勾选协议").setClickSourceType(0).track();
                        break;
                    case 7:
                        privacyChecked = false;
                        ClickAnalytics.create("286", 404)
                                .setPageInfo(loginBuilder != null ? loginBuilder.pageLabel : "默认拉起")
                                .setClickSourceUrl("取消协议").setClickSourceType(0).track();
                        break;
                    // Only counted here. onAuthResult and onRequestError read the count.
                    case 8:
                        authErrorCount++;
                        break;
                }
                LogTransform.d("com.rendalor.h2.ui.sign.LoginDisposeActivity$1.onEvent(int,java.lang.String)",
                        logTag, "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });
    }

    /**
     * Code 6000 logs in with the SDK message as username and accountType 10. Code 6002 is only
     * tracked. Any other code is tracked and then branches on oneKeyEnabled. For example, if the
     * page never showed, goToLoginOrPhone runs at once. If it did show and authErrorCount is 2,
     * the user only gets a toast.
     */
    private void onAuthResult(int code, String message, String operator) {
        dismissLoadingDialog();
        if (code == 6000) {
            ClickAnalytics.create("286", 404)
                    .setClickSourceUrl("telephone_one_key").setClickSourceType(0)
                    .setPageInfo(loginBuilder == null ? "默认拉起" : loginBuilder.pageLabel).track();
            HttpParams params = new HttpParams();
            params.put("username", message);
            params.put("accountType", 10);
            params.put("is_login", "1");
            // setLoading attaches the dialog to whatever activity is on top, because the SDK page
            // may cover this one.
            setLoading(true);
            loginPresenter.login(params);
        } else if (code == 6002) {
            AnalyticsUtil.trackAbTestData(19, CommonUtil.getSw600Flag(), code + "_" + message);
        } else {
            if (oneKeyEnabled) {
                AnalyticsUtil.trackAbTestData(11, CommonUtil.getSw600Flag(), code + "_" + message);
                if (authErrorCount == 3) {
                    goToLoginOrPhone();
                } else {
                    ToastUtil.show(R.string.one_key_login_fail);
                }
            } else {
                AnalyticsUtil.trackAbTestData(10, CommonUtil.getSw600Flag(), code + "_" + message);
                goToLoginOrPhone();
            }
        }
        LogTransform.d("com.rendalor.h2.ui.sign.LoginDisposeActivity.lambda$loginAuth$1(int,java.lang.String,java.lang.String)",
                logTag, "loginAuth()--[" + code + "]message=" + message + ", operator=" + operator);
    }

    /**
     * For code 10, the same exactly-three rule as in onAuthResult chooses a hand-off over a toast.
     * Every other code toasts the exception message. Returns true in every case.
     */
    @Override
    public boolean onRequestError(YogaApiException ex,int code) {
        if(code==10){
            if (authErrorCount == 3) {
                goToLoginOrPhone();
            } else {
                ToastUtil.show(ex.getMessage());
            }
        }else{
            ToastUtil.show(ex.getMessage());
        }
        return true;
    }

    /**
     * Opens phone login when phoneLoginOnly is set, otherwise LoginActivity. It then cancels the
     * hint, finishes, and closes both the SDK page and any AdvertActivity, so only the new screen
     * remains.
     */
    private void goToLoginOrPhone() {
        if (loginBuilder.phoneLoginOnly) {
            startPhoneLogin();
        } else {
            startActivity(LoginActivity.createIntent(context, loginBuilder));
        }
        onPreDownloadFinish();
        finish();
        JVerificationInterface.dismissLoginAuthActivity();
        ActivityStackUtil.finishActivity(AdvertActivity.class.getName());
    }

    private void onPreDownloadFinish() {
        if (hintToast != null) {
            hintToast.cancel();
        }
    }

    /**
     * w and h are the screen size in dp. For example, 1080x2340 px at density 3 gives 360x780.
     */
    private void setAuthUiConfig() {
        JVerifyUIConfig.Builder uiConfig = new JVerifyUIConfig.Builder();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = (int) (dm.widthPixels / dm.density);
        int h = (int) (dm.heightPixels / dm.density);

        setBackground(uiConfig);

        addTitleView(uiConfig);

        addLogoView(uiConfig);

        // Must run before the number, slogan and button styles, because it recomputes
        // contentOffsetY, which they offset from.
        setPrivacyStyle(uiConfig, w, h);

        setNavReturnStyle(uiConfig);

        setNumberStyle(uiConfig);

        setSloganStyle(uiConfig);

        setLoginButtonStyle(uiConfig, w, h);

        setOtherLoginStyle(uiConfig);

        uiConfig.setLogoHidden(true);

        JVerifyUIConfig build = uiConfig.build();

        // The single built config is passed as both arguments, so both uses share the same layout.
        JVerificationInterface.setCustomUIWithConfig(build, build);
    }

    private void setBackground(JVerifyUIConfig.Builder uiConfig) {
        // The tablet-width resource flag selects the pad background image.
        if (getResources().getBoolean(R.bool.isSw600)) {
            uiConfig.setAuthBGImgPath("bg_main_login_pad");
        } else {
            uiConfig.setAuthBGImgPath("bg_main_login");
        }
    }

    private void addTitleView(JVerifyUIConfig.Builder uiConfig) {
        // The SDK's own nav bar is hidden. The custom title view below supplies the close and
        // other-login controls instead.
        uiConfig.setNavHidden(true);

        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LoginDisposeTitleView titleView = new LoginDisposeTitleView(getContext());
        titleView.setLayoutParams(titleLayout);
        // -1 is RelativeLayout.TRUE. The params object is already attached to the view, so this
        // rule still takes effect.
        titleLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        uiConfig.addCustomView(titleView, false, LoginDisposeActivity::onTitleViewAdded);
        titleView.setOnCloseClickListener(LoginDisposeActivity.this::onCloseClick);

        Toolbar toolbar = titleView.findViewById(R.id.toolbar);
        if (!loginBuilder.closeIconHidden) {
            toolbar.setNavigationIcon(R.drawable.icon_menu_close_white);
        }
        TextView other_login_type = titleView.findViewById(R.id.tv_other_login);
        other_login_type.setVisibility(View.VISIBLE);
        // The other-login text routes to hideNavigationBar, which opens phone login.
        titleView.setOnOtherLoginClickListener(this::hideNavigationBar);
    }

    /**
     * Logs the tap, opens phone login, then closes both this activity and the SDK page.
     */
    private void hideNavigationBar(View view) throws Exception {
        ClickAnalytics.create("286", 404)
                .setPageInfo(loginBuilder == null ? "默认拉起" : loginBuilder.pageLabel)
                .setClickSourceUrl("telephone").setClickSourceType(0).track();
        startPhoneLogin();
        onPreDownloadFinish();
        finish();
        JVerificationInterface.dismissLoginAuthActivity();
    }

    private static void onTitleViewAdded(Context context, View view) {
        LogTransform.d("com.rendalor.h2.ui.sign.LoginDisposeActivity.lambda$setNavBarStyle$2(android.content.Context,android.view.View)",
                logTag, "view:" + view.getId());
    }

    /**
     * Cancels the hint toast and closes both this activity and the SDK page before recording the
     * click.
     */
    private void onCloseClick(View v) {
        onPreDownloadFinish();
        finish();
        JVerificationInterface.dismissLoginAuthActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void addLogoView(JVerifyUIConfig.Builder uiConfig) {
        RelativeLayout.LayoutParams logoLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout logoView = new LinearLayout(getContext());
        ImageView logoImg = new ImageView(getContext());
        logoImg.setImageResource(R.drawable.img_login_logo);
        logoView.addView(logoImg);
        // The logo sits one dp_108 dimension below the top and is centred horizontally by the rule
        // below.
        logoLayout.topMargin = (int) getResources().getDimension(R.dimen.dp_108);
        logoView.setLayoutParams(logoLayout);
        logoLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        uiConfig.addCustomView(logoView, false, LoginDisposeActivity::onLogoViewAdded);
    }

    private static void onLogoViewAdded(Context context, View view) {
    }

    private void setNumberStyle(JVerifyUIConfig.Builder uiConfig) {
        uiConfig.setNumberColor(getResources().getColor(R.color.cn_white_base_color))
                .setNumberSize(28)
                .setNumFieldOffsetY(contentOffsetY - 180 + 36);
    }

    private void setSloganStyle(JVerifyUIConfig.Builder uiConfig) {
        uiConfig.setSloganTextColor(getResources().getColor(R.color.cn_white_80_color))
                .setSloganTextSize(12)
                .setSloganOffsetY(contentOffsetY - 148 + 48);
    }

    private void setLoginButtonStyle(JVerifyUIConfig.Builder uiConfig, int w, int h) {
        uiConfig.setLogBtnText(getResources().getString(R.string.login_for_local_phone))
                .setLogBtnTextColor(getResources().getColor(R.color.cn_white_base_color))
                .setLogBtnImgPath("shape_yoga_base_style_1")
                .setLogBtnOffsetY(contentOffsetY - 120 + 48)
                .setLogBtnOffsetX(32)
                .setLogBtnWidth(w - 64)
                .setLogBtnHeight(48);
    }

    /**
     * A non-null platform account from the login manager selects the other-platform phone screen.
     * Otherwise plain phone login opens.
     */
    private void startPhoneLogin() {
        startActivity(AppContainer.getInstance().getLoginManager().getPlatformAccount() != null ?
                PhoneLoginOtherPlatformActivity.createOtherPlatformIntent(context, loginBuilder) :
                PhoneLoginActivity.createIntent(context, loginBuilder));
    }

    private void setPrivacyStyle(JVerifyUIConfig.Builder uiConfig, int w, int h) {
        // Anchors the privacy row 186 dp above the bottom (−114 −120 +48). For example, h 780
        // gives 594. The number, slogan and button then sit at 450, 494 and 522.
        contentOffsetY = h - 114 - 120 + 48;
        // Builds the hint toast now because enableHintToast below needs the instance.
        showHintToast(contentOffsetY);

        String agreementTxt = "我已阅读并同意";
        String protocolName = getResources().getString(R.string.privacy_policy);

        String fistUrl = ApiUrls.getUserAgreementUrl();
        String secondUrl = ApiUrls.getPrivacyPolicyUrl();
        List<PrivacyBean> privacyList = new ArrayList<>();

        // Each bean pairs a display name with its URL and two connector strings. The user
        // agreement comes first, then the privacy policy.
        PrivacyBean privacyBean1 = new PrivacyBean(getResources().getString(R.string.register_item_text_twe), fistUrl,"，以及","");
        PrivacyBean privacyBean2 = new PrivacyBean(protocolName, secondUrl,"和","");
        privacyList.add(privacyBean1);
        privacyList.add(privacyBean2);

        uiConfig.setPrivacyTextSize(12)
                // 复选框文本
                .setPrivacyText(agreementTxt,"")
                .setPrivacyNameAndUrlBeanList(privacyList)
                .setAppPrivacyColor(getResources().getColor(R.color.cn_white_80_color), getResources().getColor(R.color.yoga_base_color))
                .setUncheckedImgPath("img_dispose_normal_unselected")
                .setCheckedImgPath("img_dispose_normal_selected")
                // 默认是否勾选
                .setPrivacyState(false)
                .setPrivacyCheckboxSize(22)
                .setPrivacyTopOffsetY(contentOffsetY)
                .setPrivacyTextWidth(w - 64)
                .setPrivacyOffsetX(32)
                .enableHintToast(true, hintToast);
    }

    /**
     * Returns early while a hint already exists, so it builds at most one at a time. The toast is
     * placed 24 dp from the left and 48 dp above the privacy row. For example, top 594 gives y 546
     * dp, converted to px.
     */
    private void showHintToast(int top) {
        if (hintToast != null) return;
        Toast toast = Toast.makeText(getContext(), R.string.privacy_toast, Toast.LENGTH_LONG);
        View view = LayoutInflater.from(YogaApp.getYoga()).inflate(R.layout.view_login_dispose_toast_style_1, null);
        TextView tvToast = view.findViewById(R.id.toast_title);
        tvToast.setText(R.string.privacy_toast);
        hintToast = new ToastWrapper(YogaApp.getYoga(), toast);
        hintToast.setView(view);
        hintToast.setGravity(Gravity.TOP | Gravity.LEFT, CommonUtil.dpToPx(getContext(), 24.0F), CommonUtil.dpToPx(getContext(), (float) (top - 48)));
    }

    private void setNavReturnStyle(JVerifyUIConfig.Builder uiConfig) {
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView btnBack = new ImageView(getContext());
        btnBack.setImageResource(R.drawable.icon_menu_back_black);
        layout.leftMargin = (int) getResources().getDimension(R.dimen.dp_12);
        layout.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        btnBack.setLayoutParams(layout);

        uiConfig.setPrivacyNavTitleTextColor(getResources().getColor(R.color.cn_textview_theme_color))
                .setPrivacyNavTitleTextSize(16)
                .setPrivacyNavColor(getResources().getColor(R.color.cn_white_base_color))
                .setPrivacyNavTitleTextBold(true)
                .setPrivacyNavReturnBtn(btnBack);
    }

    /**
     * A full-width row aligned to the bottom-left holds the platform buttons. Clicks on them
     * return to onPlatformLoginClick through this listener.
     */
    private void setOtherLoginStyle(JVerifyUIConfig.Builder uiConfig) {
        RelativeLayout.LayoutParams otherLoginTypeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        OtherLoginTypeView typeView = new OtherLoginTypeView(getContext());
        typeView.setOnLoginTypeClickListener(this);
        typeView.setLayoutParams(otherLoginTypeLayout);
        otherLoginTypeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        otherLoginTypeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        typeView.updateLookAroundVisibility();

        uiConfig.addCustomView(typeView, false, LoginDisposeActivity::onOtherLoginViewAdded);
    }

    private static void onOtherLoginViewAdded(Context context, View view) {
        LogTransform.d("com.rendalor.h2.ui.sign.LoginDisposeActivity.lambda$setOtherLoginTypeStyle$6(android.content.Context,android.view.View)",
                logTag, "view:" + view.getId());
    }


    /**
     * Returns true only when the privacy box is checked. Otherwise, outside the cooldown, it
     * starts the cooldown, rebuilds and shows the hint, and schedules it to hide one second later.
     * Inside the cooldown it returns false without showing a hint.
     */
    private boolean checkPrivacyAndProceed() {
        if (!privacyChecked) {
            if (!authRequestAllowed) return false;
            startCooldown();
            if (mainHandler == null)
                mainHandler = new Handler(Looper.getMainLooper());

            // Running the task first cancels and nulls the old toast, so showHintToast, which
            // skips a non-null hintToast, builds a fresh one.
            if (hideHintTask != null) {
                hideHintTask.run();
            }
            // Removing before posting keeps at most one pending hide.
            mainHandler.removeCallbacks(hideHintTask);
            mainHandler.postDelayed(hideHintTask, 1000);
            showHintToast(contentOffsetY);
            hintToast.show();
            return false;
        }
        return true;
    }

    /**
     * Schedules resetCooldown on the main thread after timeoutSeconds (2 s).
     */
    private void startCooldown() {
        authRequestAllowed = false;
        AndroidSchedulers.mainThread()
                .scheduleDirect(this::resetCooldown, timeoutSeconds, TimeUnit.SECONDS);
    }
    private void resetCooldown() {
        authRequestAllowed = true;
    }

    /**
     * Cancels the hint and nulls the field, so the next showHintToast rebuilds it.
     */
    private Runnable hideHintTask = () -> {
        if (hintToast != null) {
            hintToast.cancel();
            hintToast = null;
        }
    };

    /**
     * Both branches first require privacy consent. DummyPlatform opens the home tab and closes the
     * SDK page. SharePlatform2 shows the loader and opens OtherLoginActivity. Any other platform
     * goes to LoginPresenter.authorizePlatform.
     */
    @Override
    public void onPlatformLoginClick(Platform platform, String platformType) {
        if (platform instanceof DummyPlatform) {
            if (!checkPrivacyAndProceed()) return;
            ClickAnalytics.create("286", 404)
                    .setPageInfo(loginBuilder == null ? "默认拉起" : loginBuilder.pageLabel)
                    .setClickSourceUrl("guest").setClickSourceType(0).track();
            startActivity(FrameworkActivity.createTabIntent(getContext(), BottomTabConfig.create("home_page")));
            JVerificationInterface.dismissLoginAuthActivity();
        } else {
            if (!checkPrivacyAndProceed()) return;
            ClickAnalytics.create("286", 404)
                    .setPageInfo(loginBuilder == null ? "默认拉起" : loginBuilder.pageLabel)
                    .setClickSourceUrl(platformType).setClickSourceType(0).track();
            if (platform instanceof SharePlatform2) {
                setLoading(true);
                startActivity(OtherLoginActivity.createIntent(context));
            } else {
                loginPresenter.authorizePlatform(platform);
            }
        }
    }

    /**
     * Attaches to the top activity of the stack and does nothing when the stack is empty. A dialog
     * is created only when the inherited loadingDialog field is null, so show and dismiss act on
     * the same instance.
     */
    @Override
    public void setLoading(boolean isLoading) {
        Activity scanActivity = ActivityStackUtil.getTopActivity();
        LogTransform.d("com.rendalor.h2.ui.sign.LoginDisposeActivity.showOrHideLoadingIndicator(boolean)", logTag,
                "view:" + scanActivity);
        if (scanActivity == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(scanActivity);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }
}
