/*
 * Builds the personal "my" tab: it inflates the layout, binds its views and sends every tappable
 * entry to onClick, which opens in-app screens, web pages or the VIP page, most of them only after
 * a login check. Each onResume redraws the header from UserManager's cached profile and config,
 * asks the presenter for fresh user info and requests member-reminder data; that reply rewrites
 * the cached shop and task config and redraws those entries and the VIP button. A broadcast
 * receiver, registered in onCreateView and unregistered in onDestroy, lights the chat red dot when
 * a matching notification arrives. The PersonView callbacks either treat the user-info reply as a
 * forced logout and show a dialog, or redraw and reload. Settings is opened for a result that can
 * restart the app through WelcomeActivity.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.navigation.ActivityNavigator;
import com.rendalor.cn.activity.EnterpriseActiveActivity;
import com.rendalor.cn.module.my.MyCollectActivity;
import com.rendalor.cn.module.my.MyCouponActivity;
import com.rendalor.cn.activity.MyFansActivity;
import com.rendalor.cn.activity.MyFollowerActivity;
import com.rendalor.cn.activity.MyPersonOrderActivity;
import com.rendalor.cn.activity.MySessionActivity;
import com.rendalor.cn.module.topic.main.MyTopicActivity;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.activity.PersonalEditInfoActivity;
import com.rendalor.cn.activity.TvQrcodeActivity;
import com.rendalor.cn.activity.WebBrowserActivity;
import com.rendalor.cn.activity.WelcomeActivity;
import com.rendalor.cn.activity.YXMActivity;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.network.AppInfo;
import com.rendalor.cn.components.network.HttpCallback;
import com.rendalor.cn.components.network.RequestHelper;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.widget.sheet.ActionSheet;
import com.rendalor.cn.manager.NoticeManager;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.SignInBean;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.module.ability.AbilityMeasureListActivity;
import com.rendalor.cn.module.person.presenter.PersonPresenter;
import com.rendalor.cn.module.person.presenter.PersonView;
import com.rendalor.cn.module.setting.SettingActivity;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CacheManager;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.AppUpdateUtil;
import com.rendalor.cn.utils.JsonUtils;
import com.rendalor.cn.utils.LoginStateUtil;
import com.rendalor.cn.utils.NotificationUtils;
import com.rendalor.cn.utils.UrlParser;
import com.rendalor.cn.widget.DampView;
import com.rendalor.cn.widget.KeepBgLayaout;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tendcloud.tenddata.TCAgent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName PersonFragment
 * @Description 我的页
 */
@NBSInstrumented
public class PersonFragment extends BaseFragment implements View.OnClickListener, PersonView {

    /**
     * Host activity, cached in onCreateView and re-read in onActivityResult; nearly every method
     * checks it for null before touching views or resources, so a null value turns those methods
     * into no-ops.
     */
    Activity activity;
    /**
     * Set in onCreateView and replaced in onRequestSuccess by whatever CommonUtils.parseUserInfo
     * returns; onClick, refreshUserInfo and the entry refreshers return early while it is null.
     */
    private UserManager userManager;
    /**
     * Created with this fragment as its PersonView and bound until DESTROY, so its requests stop
     * with the fragment.
     */
    private PersonPresenter personPresenter;
    /**
     * Kept so onDestroy can unregister the same instance that onCreateView registered; nulled
     * after unregistering.
     */
    private BroadcastReceiver updateReceiver;
    /**
     * Only read as part of the null guards in refreshShopEntry and refreshTaskEntry.
     */
    private Gson gson = new Gson();
    /**
     * Login channel code read by trackLoginResult; while it stays empty, trackLoginResult records
     * nothing.
     */
    private String loginType = "";

    private DampView dampView;
    private KeepBgLayaout headerBgLayout;
    private ImageView beautifyZoneIcon;
    private SimpleDraweeView coverImage;
    private ImageView identityIcon;
    private TextView nameText;
    private ImageView vipIcon;
    private ImageView famousIcon;
    private ImageView authIcon;
    private TextView levelText;
    private TextView levelNameText;
    private TextView authNameText;
    private TextView loginText;
    private ImageView signIcon;
    private TextView signedText;
    private ConstraintLayout growthLayout;
    private LinearLayout myTopicLayout;
    private TextView followText;
    private TextView fansText;
    private TextView pointText;
    private LinearLayout myCollectLayout;
    private LinearLayout myDownloadLayout;
    private LinearLayout myCapacityLayout;
    private ConstraintLayout vipLayout;
    private TextView vipButton;
    private TextView vipHint;
    private ImageView vipRedPoint;
    private ConstraintLayout orderLayout;
    private ConstraintLayout couponLayout;
    private ConstraintLayout ybShopLayout;
    private SimpleDraweeView ybShopIcon;
    private TextView ybShopText;
    private ConstraintLayout ybTaskLayout;
    private SimpleDraweeView ybTaskIcon;
    private TextView ybTaskText;
    private ConstraintLayout inviteFriendLayout;
    private ConstraintLayout yxmLayout;
    private ConstraintLayout convertLayout;
    private ConstraintLayout settingLayout;
    private ImageView settingRedPoint;
    private ConstraintLayout tvQrcodeLayout;
    private SimpleDraweeView signFloatingIcon;
    private TextView growValueText;

    /**
     * First reminder from the last member-free-tip reply; its id keys the stored
     * "is_show_vip_red_point" flag, which the VIP click clears and loadMemberFreeTip reads.
     */
    private UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemind;
    /**
     * Package-visible so the anonymous receiver can show it; refreshUserInfo shows or hides it
     * from the stored "yxm_custom" flag.
     */
    ImageView yxmRedPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View stays null when no inflater is passed, and then every binding and listener step
        // below is skipped and null is returned.
        View view = null;
        if (inflater != null)
            view = inflater.inflate(R.layout.cn_fr_person_layout, container, false);
        // The presenter is created even when inflation failed, so onResume can still call it.
        personPresenter = new PersonPresenter(this, bindUntilEvent(FragmentEvent.DESTROY), lifecycle());

        if (view != null) {
            // Reuses an activity cached earlier; only fetched from the fragment when none is held
            // yet.
            if (activity == null) activity = getActivity();
            if (view != null) {
                dampView = view.findViewById(R.id.dampview);
                headerBgLayout = view.findViewById(R.id.keep_bg_layout);
                beautifyZoneIcon = view.findViewById(R.id.iv_beautify_zone);
                coverImage = view.findViewById(R.id.sdv_person_cover);
                identityIcon = view.findViewById(R.id.iv_person_identity);
                nameText = view.findViewById(R.id.tv_person_name);
                vipIcon = view.findViewById(R.id.iv_person_vip);
                famousIcon = view.findViewById(R.id.iv_person_famous);
                authIcon = view.findViewById(R.id.iv_person_auth);
                levelText = view.findViewById(R.id.tv_level);
                levelNameText = view.findViewById(R.id.tv_level_name);
                authNameText = view.findViewById(R.id.tv_person_auth_name);
                loginText = view.findViewById(R.id.tv_login);
                signIcon = view.findViewById(R.id.iv_person_sign);
                signedText = view.findViewById(R.id.tv_person_signed);
                followText = view.findViewById(R.id.tv_person_follow);
                fansText = view.findViewById(R.id.tv_person_fans);
                pointText = view.findViewById(R.id.tv_person_point);
                growthLayout = view.findViewById(R.id.cl_growth);
                myTopicLayout = view.findViewById(R.id.ll_my_topic);
                myCollectLayout = view.findViewById(R.id.ll_my_collect);
                myDownloadLayout = view.findViewById(R.id.ll_my_download);
                myCapacityLayout = view.findViewById(R.id.ll_my_capacity);
                vipLayout = view.findViewById(R.id.cl_person_vip);
                vipButton = view.findViewById(R.id.tv_open_vip);
                vipHint = view.findViewById(R.id.tv_open_vip_hint);
                vipRedPoint = view.findViewById(R.id.vip_red_point);
                orderLayout = view.findViewById(R.id.cl_my_order);
                couponLayout = view.findViewById(R.id.cl_my_coupon);
                ybShopLayout = view.findViewById(R.id.cl_yb_shop);
                ybShopIcon = view.findViewById(R.id.sdv_yb_shop);
                ybTaskIcon = view.findViewById(R.id.sdv_yb_task);
                ybShopText = view.findViewById(R.id.tv_yb_shop_des);
                ybTaskText = view.findViewById(R.id.tv_yb_task_des);
                ybTaskLayout = view.findViewById(R.id.cl_yb_task);
                inviteFriendLayout = view.findViewById(R.id.cl_invite_friend);
                yxmLayout = view.findViewById(R.id.cl_yxm);
                yxmRedPoint = view.findViewById(R.id.iv_yxm_red_point);
                convertLayout = view.findViewById(R.id.cl_convert);
                settingLayout = view.findViewById(R.id.cl_setting);
                tvQrcodeLayout = view.findViewById(R.id.cl_tv_qrcode);
                signFloatingIcon = view.findViewById(R.id.iv_person_sign_floating_layer);
                settingRedPoint = view.findViewById(R.id.iv_setting_red_point);
                growValueText = view.findViewById(R.id.tv_grow_value);

                // The header background is sized to the full screen width with a fixed aspect
                // ratio, then handed to DampView together with its initial size. Phones use
                // 510/1080, so a 1440 px wide screen gives a 1440 × 680 header; layouts flagged
                // isSw600 use 381/1536, so 2048 px gives 2048 × 508. Integer division truncates
                // any fraction.
                if (activity != null && dampView != null && headerBgLayout != null) {
                    // 设置头部背景的高度和宽度
                    ViewGroup.LayoutParams lp = headerBgLayout.getLayoutParams();
                    lp.width = getResources().getDisplayMetrics().widthPixels;
                    lp.height = lp.width * 510 / 1080;
                    if (getResources().getBoolean(R.bool.isSw600))
                        lp.height = lp.width * 381 / 1536;
                    // The initial height and width are passed before the new layout params are
                    // applied.
                    headerBgLayout.setInitHeight(lp.height, lp.width);
                    headerBgLayout.setLayoutParams(lp);
                    dampView.setImageView(headerBgLayout);
                    headerBgLayout.setBackground(activity.getResources().getDrawable(R.drawable.cn_person_header_bg));
                }

                // The sign floating layer starts hidden; onRequestSuccess decides later, per user,
                // whether to show it and attaches its click listener there.
                if (signFloatingIcon != null) {
                    signFloatingIcon.setVisibility(View.GONE);
                }
            }
            userManager = UserManager.getInstance();
            if (activity != null) {
                // Clears the "personal" flag in the "notification" store each time the view is
                // created.
                NotificationUtils.putBoolean(activity, "notification", "personal", false);
            }
            // Parses the JSON in the "content" extra; only message_type 1 together with
            // channel_type "1" shows the chat red dot. The receiver never hides the dot:
            // refreshUserInfo does that from the stored flag, and tapping the chat entry clears
            // the flag. Parse errors are printed and ignored.
            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    try {
                        JSONObject contentJson = NBSJSONObjectInstrumentation.init(arg1.getStringExtra("content"));
                        if (contentJson != null) {
                            // optInt and optString return 0 and "" for missing keys, so incomplete
                            // payloads simply fail the check instead of throwing.
                            int messageType = contentJson.optInt("message_type");
                            String channel_type = contentJson.optString("channel_type");
                            if (messageType == 1 && yxmRedPoint != null) {
                                if (channel_type.equals("1"))
                                    yxmRedPoint.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Only the "updatenotification" action reaches the receiver; registration is skipped
            // without an activity, while onDestroy checks the same condition before unregistering.
            IntentFilter filter = new IntentFilter();
            filter.addAction("updatenotification");
            if (activity != null) {
                activity.registerReceiver(updateReceiver, filter);
            }
            // All entries share onClick, which dispatches on view id. The sign floating layer is
            // not wired here; it gets its listener only when it is shown.
            beautifyZoneIcon.setOnClickListener(this);
            coverImage.setOnClickListener(this);
            vipIcon.setOnClickListener(this);
            famousIcon.setOnClickListener(this);
            authIcon.setOnClickListener(this);
            loginText.setOnClickListener(this);
            signIcon.setOnClickListener(this);
            signedText.setOnClickListener(this);
            followText.setOnClickListener(this);
            fansText.setOnClickListener(this);
            pointText.setOnClickListener(this);
            myCapacityLayout.setOnClickListener(this);
            myTopicLayout.setOnClickListener(this);
            myCollectLayout.setOnClickListener(this);
            myDownloadLayout.setOnClickListener(this);
            vipLayout.setOnClickListener(this);
            orderLayout.setOnClickListener(this);
            couponLayout.setOnClickListener(this);
            ybShopLayout.setOnClickListener(this);
            ybTaskLayout.setOnClickListener(this);
            inviteFriendLayout.setOnClickListener(this);
            yxmLayout.setOnClickListener(this);
            convertLayout.setOnClickListener(this);
            settingLayout.setOnClickListener(this);
            tvQrcodeLayout.setOnClickListener(this);
            growthLayout.setOnClickListener(this);
            levelText.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws the cached state first so the screen is filled before any network reply arrives.
        refreshUserInfo();
        if (activity != null && userManager != null && UserManager.isLogin()) {
            // Fresh user info is requested only when logged in; this fragment was given to the
            // presenter as its PersonView.
            personPresenter.requestUserInfo();
        }

        //检查更新
        AppUpdateUtil.checkUpdate();

        //请求会员免费通知
        loadMemberFreeTip();
        UserManager.getInstance();
        // The identity icon is shown only while logged in.
        if (UserManager.isLogin())
            identityIcon.setVisibility(View.VISIBLE);
        else
            identityIcon.setVisibility(View.GONE);
    }

    /**
     * Fills the coin-store entry from cached config "shop_icon" and "shop_text"; the text view is
     * hidden when the text is empty. loadMemberFreeTip writes new values only when they are
     * non-empty and then calls this again, so an empty server value keeps the previous text.
     */
    private void refreshShopEntry() {
        if (activity == null || gson == null || userManager == null || ybShopIcon == null || ybShopText == null)
            return;
        String shopIcon = UserManager.getConfig("shop_icon");
        String shopText = UserManager.getConfig("shop_text");
        ImageLoader.loadImage(ybShopIcon, shopIcon);
        if (TextUtils.isEmpty(shopText))
            ybShopText.setVisibility(View.GONE);
        else {
            ybShopText.setVisibility(View.VISIBLE);
            ybShopText.setText(shopText);
        }
    }

    /**
     * Same pattern as refreshShopEntry for the coin-task entry, using the cached "task_icon" and
     * "task_text" config keys.
     */
    private void refreshTaskEntry() {
        if (activity == null || gson == null || userManager == null || ybTaskIcon == null || ybTaskText == null)
            return;

        String taskIcon = UserManager.getConfig("task_icon");
        String taskText = UserManager.getConfig("task_text");
        ImageLoader.loadImage(ybTaskIcon, taskIcon);
        if (TextUtils.isEmpty(taskText))
            ybTaskText.setVisibility(View.GONE);
        else {
            ybTaskText.setVisibility(View.VISIBLE);
            ybTaskText.setText(taskText);
        }
    }

    @Override
    public void onClick(View view) {
        // The trace engine's enter call here and its exit call at the end of the method bracket
        // the whole dispatch; nothing in between returns early, so the exit always runs.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // No entry reacts at all until both the activity and the user manager are set.
        if (activity != null && userManager != null) {
            switch (view.getId()) {
                case R.id.sdv_person_cover:
                    TCAgent.onEvent(getActivity(), "personal_photo_click");
                    if (UserManager.checkLogin(getContext())) {
                        // Two-item action sheet. The listener treats 1 as viewing one's own space,
                        // 2 as opening profile editing and -1 as cancel; each of these logs its
                        // own event label, and any other value does nothing.
                        ActionSheet.ActionSheetBuilder builder = ActionSheet.create(activity);
                        builder.items = new String[]{
                                getResources()
                                        .getString(R.string.cn_look_my_zone),
                                getResources()
                                        .getString(R.string.cn_personal_info)};
                        builder.listener = new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onItemSelected(int i) {
                                if (i == 1) {
                                    TCAgent.onEvent(getActivity(), "personal_photoedit_click", "viewmyspace");
                                    openTaPersonal();
                                } else if (i == 2) {
                                    TCAgent.onEvent(getActivity(), "personal_photoedit_click", "editmyprofile");
                                    Intent intent = new Intent(activity,
                                            PersonalEditInfoActivity.class);
                                    startActivity(intent);
                                } else if (i == -1) {
                                    TCAgent.onEvent(getActivity(), "personal_photoedit_click", "cancel");
                                }
                            }
                        };
                        builder.build().show();
                    }
                    break;
                case R.id.iv_person_sign:
                case R.id.tv_person_signed:
                    // CommonUtils.isFastClick(3000) suppresses repeated taps on the sign icon or
                    // the signed text, so a burst of taps sends at most one sign-in request.
                    if (!CommonUtils.isFastClick(3000)) {
                        TCAgent.onEvent(activity, "022");
                        TCAgent.onEvent(activity, "personal_sign_click");
                        if (UserManager.checkLogin(getContext())) {
                            // The loading indicator turns on when the request subscribes and off
                            // on both success and failure. The request is bound until DESTROY, so
                            // no callback runs after the fragment is destroyed. On success the
                            // returned bean is passed on, and openSignInPage then opens the
                            // sign-in web page carrying it.
                            RequestHelper.signIn(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<SignInBean>() {
                                @Override
                                public void onSuccess(SignInBean bean) {
                                    setLoading(false);
                                    try {
                                        if (activity != null) {
                                            openSignInPage(bean);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFail(ApiException exception) {
                                    setLoading(false);
                                    if (activity != null) {
                                        CommonUtils.showToast(activity, exception.getMessage());
                                    }
                                }

                                @Override
                                public void doOnSubscribe(@NonNull Disposable d) {
                                    setLoading(true);
                                }
                            });
                        }
                    }
                    break;
                case R.id.tv_login:
                    // This case declares intent; the cases below reuse that variable because a
                    // switch shares one scope, so removing or moving this declaration stops them
                    // from compiling.
                    Intent intent = new Intent(activity, NewLogInActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_person_point:
                    TCAgent.onEvent(activity, "025");
                    TCAgent.onEvent(activity, "personal_coin_click");
                    if (UserManager.checkLogin(getContext())) {
                        // Passing null makes openSignInPage take its plain web-page path without a
                        // sign-in bean.
                        openSignInPage(null);
                    }
                    break;
                case R.id.tv_person_follow:
                    TCAgent.onEvent(activity, "023");
                    TCAgent.onEvent(activity, "personal_follow_click");
                    if (UserManager.checkLogin(getContext())) {
                        intent = new Intent(activity,
                                MyFollowerActivity.class);
                        intent.putExtra("mkey", "MyFollowerActivity");
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_person_fans:
                    TCAgent.onEvent(activity, "024");
                    TCAgent.onEvent(activity, "personal_followed_click");
                    if (UserManager.checkLogin(getContext())) {
                        intent = new Intent(activity, MyFansActivity.class);
                        intent.putExtra("mkey", "MyFansActivity");
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_my_topic:
                    TCAgent.onEvent(activity, "028");
                    TCAgent.onEvent(activity, "223");
                    if (UserManager.checkLogin(getContext())) {
                        intent = new Intent(activity,
                                MyTopicActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_my_download:
                    TCAgent.onEvent(activity, "086");
                    TCAgent.onEvent(activity, "221");
                    if (UserManager.checkLogin(getContext())) {
                        intent = new Intent(activity, MySessionActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_my_collect:
                    TCAgent.onEvent(activity, "029");
                    TCAgent.onEvent(activity, "222");
                    if (UserManager.checkLogin(getContext())) {
                        intent = new Intent(activity, MyCollectActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.ll_my_capacity:
                    TCAgent.onEvent(activity, "211");
                    if (UserManager.checkLogin(getContext())) {
                        intent = AbilityMeasureListActivity.createIntent(activity);
                        startActivity(intent);
                    }
                    break;
                case R.id.iv_beautify_zone:
                    TCAgent.onEvent(getActivity(), "decoratemyspace_click");
                    if (UserManager.checkLogin(getContext())) {
                        openTaPersonal();
                    }
                    break;
                // Dismisses the floating layer and stores false under
                // "isShowPersonSignFloatingLayer" plus the uid, so it stays hidden for this user
                // only; nothing is stored if NoticeManager has no context or preferences.
                case R.id.iv_person_sign_floating_layer:
                    if (userManager != null && signFloatingIcon != null) {
                        String uid = UserManager.getUid();
                        signFloatingIcon.setVisibility(View.GONE);
                        NoticeManager noticeManager = NoticeManager.getInstance();
                        if (noticeManager.context != null && noticeManager.preferences != null) {
                            noticeManager.preferences.edit().putBoolean("isShowPersonSignFloatingLayer" + uid, false).apply();
                        }
                    }
                    break;
                case R.id.iv_person_vip:
                    AnalyticsUtil.statClick("person_activity", 31, 0, "", 36);
                    TCAgent.onEvent(getActivity(), "personal_vipicon_click");
                    ActivityNavigator.openVip(activity, 4, UserManager.getUserType(), 0, false, 0, false);
                    break;
                case R.id.iv_person_famous:
                    TCAgent.onEvent(getActivity(), "personal_staricon_click");
                    // Builds the page URL from the base URL, "front_end_all/", the front-end
                    // directory and the page path, then passes it through
                    // CommonUtils.appendUrlParam with the flag shown.
                    String url = CommonUtils.appendUrlParam(AppInfo.getBaseUrl()
                            + "front_end_all/" + AppInfo.getFrontEndDir()
                            + "/TalentCertification/index.html", 1);
                    ActivityNavigator.openWebPage(activity, url, false, activity.getString(R.string.daren_rules), 0, 0, false, false);
                    break;
                case R.id.iv_person_auth:
                    TCAgent.onEvent(getActivity(), "personal_certification_click");
                    url = CommonUtils.appendUrlParam(AppInfo.getBaseUrl() + "front_end_all/" + AppInfo.getFrontEndDir() + "/coachCertification/index.html", 0);
                    ActivityNavigator.openWebPage(activity, url, false, activity.getString(R.string.auth_rules), 0, 0, false, false);
                    break;
                case R.id.tv_level:
                    TCAgent.onEvent(getActivity(), "personal_levelicon_click");
                    // Both the level icon and the growth row open the same level page with
                    // "&android_is_out=0" appended; only the growth row requires login first.
                    url = CommonUtils.appendUrlParam(AppInfo.getLevelUrl(),
                            1)
                            + "&android_is_out=0";
                    ActivityNavigator.openWebPage(getActivity(), url, false, getString(R.string.cn_my_level), 0, 0, false, false);
                    break;
                case R.id.cl_growth:
                    TCAgent.onEvent(getActivity(), "personal_levelgrowth_click");
                    if (UserManager.checkLogin(getContext())) {
                        url = CommonUtils.appendUrlParam(AppInfo.getLevelUrl(),
                                1)
                                + "&android_is_out=0";
                        ActivityNavigator.openWebPage(activity, url, false, activity.getString(R.string.cn_my_level), 0, 0, false, false);
                    }
                    break;
                case R.id.cl_person_vip:
                    // Opening the VIP page while the reminder dot is shown stores false under the
                    // current reminder id, so loadMemberFreeTip, whose read defaults to true,
                    // keeps that dot hidden for the same reminder.
                    if (vipRedPoint.getVisibility() == View.VISIBLE) {
                        if (memberFreeRemind != null) {
                            NotificationUtils.putBoolean(activity, "" + memberFreeRemind.id, "is_show_vip_red_point", false);
                        }
                    }
                    StatTracker.track(activity, "A154", "from", "vip_personal");
                    TCAgent.onEvent(activity, "personal_gopro_click");
                    int userType = UserManager.getUserType();
                    // endSoon is set only for user types above 1 whose expiry is at most 30 days
                    // away. For user type 2, a difference of 10 logs vip_30 and 45 logs vip_31;
                    // types 0 and 1 log "none" with no detail event. A parse failure is printed,
                    // and the VIP page still opens below.
                    boolean endSoon = false;
                    try {
                        if (userType > 1) {
                            String expirationTime = "" + CommonUtils.toTimestamp(UserManager.getVipExpireTime());
                            long differentDay = CommonUtils.getDifferentDay(expirationTime);
                            if (differentDay <= 30) endSoon = true;
                        }
                        switch (userType) {
                            case 0:
                                TCAgent.onEvent(activity, "vip_center_click_usertype", "none");
                                break;
                            case 1:
                                TCAgent.onEvent(activity, "vip_center_click_usertype", "none");
                                break;
                            case 2:
                                TCAgent.onEvent(activity, "vip_center_click_usertype", "vip");
                                if (endSoon) {
                                    TCAgent.onEvent(activity, "vip_center_click_vipdetail", "vip_30");
                                } else {
                                    TCAgent.onEvent(activity, "vip_center_click_vipdetail", "vip_31");
                                }
                                break;
                            case 3:
                                TCAgent.onEvent(activity, "vip_center_click_usertype", "year_vip");
                                if (endSoon) {
                                    TCAgent.onEvent(activity, "vip_center_click_vipdetail", "year_vip_30");
                                } else {
                                    TCAgent.onEvent(activity, "vip_center_click_vipdetail", "year_vip_31");
                                }
                                break;
                            case 4:
                                TCAgent.onEvent(activity, "vip_center_click_usertype", "svip");
                                if (endSoon) {
                                    TCAgent.onEvent(activity, "vip_center_click_vipdetail", "svip_30");
                                } else {
                                    TCAgent.onEvent(activity, "vip_center_click_vipdetail", "svip_31");
                                }
                                break;
                            case 5:
                                TCAgent.onEvent(activity, "vip_center_click_usertype", "year_svip");
                                if (endSoon) {
                                    TCAgent.onEvent(activity, "vip_center_click_vipdetail", "year_svip_30");
                                } else {
                                    TCAgent.onEvent(activity, "vip_center_click_vipdetail", "year_svip_31");
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ActivityNavigator.openVip(activity, 5, UserManager.getUserType(), 0, false, 0, false);
                    break;
                case R.id.cl_my_order:
                    TCAgent.onEvent(activity, "my_mall_order");
                    if (UserManager.checkLogin(getContext())) {
                        intent = new Intent(activity, MyPersonOrderActivity.class);
                        // Uses the order URL stored in NoticeManager's preferences, falling back
                        // to the fixed URL when nothing is stored or NoticeManager has no context
                        // or preferences.
                        NoticeManager noticeManager = NoticeManager.getInstance();
                        String youzanOrder;
                        if (noticeManager.context != null && noticeManager.preferences != null) {
                            youzanOrder = noticeManager.preferences.getString("youzan_order", "");
                        } else {
                            youzanOrder = "";
                        }
                        intent.putExtra("you_zan_url", TextUtils.isEmpty(youzanOrder)
                                ? "https://h5.youzan.com/v2/trade/record/index?kdt_id=YOUR_SHOP_ID"
                                : youzanOrder);
                        startActivity(intent);
                    }
                    break;
                case R.id.cl_my_coupon:
                    TCAgent.onEvent(activity, "my_coupon");
                    // The activity check here repeats the outer guard, so it never changes the
                    // outcome.
                    if (UserManager.checkLogin(getContext()) && activity != null) {
                        intent = new Intent(activity, MyCouponActivity.class);
                        intent.putExtra("you_zan_url", AppInfo.getCouponUrl());
                        startActivity(intent);
                    }
                    break;
                case R.id.cl_yb_shop:
                    TCAgent.onEvent(activity, "personal_coinstore_click");
                    ActivityNavigator.openCoinStore(activity, AppInfo.getCoinStoreUrl(), 0, false);
                    break;
                case R.id.cl_yb_task:
                    TCAgent.onEvent(activity, "personal_cointask_click");
                    if (UserManager.checkLogin(getContext()))
                        openSignInPage(null);
                    break;
                case R.id.cl_invite_friend:
                    AnalyticsUtil.statClick("person_activity", 56, 0,
                            AppInfo.getInviteFriendUrl(), 0);
                    ActivityNavigator.openWebPage(getContext(), AppInfo.getInviteFriendUrl(), true, "", 0, 0, false, false);
                    break;
                case R.id.cl_yxm:
                    TCAgent.onEvent(activity, "yomichat_click");
                    // Clears the stored chat flag before opening chat, so the next refreshUserInfo
                    // hides the red dot.
                    NotificationUtils.putBoolean(activity, "notification", "yxm_custom", false);
                    intent = new Intent(activity, YXMActivity.class);
                    intent.putExtra("from", "PersonalFragment");
                    startActivity(intent);
                    break;
                case R.id.cl_convert:
                    TCAgent.onEvent(activity, "personal_redeemcode_click");
                    if (UserManager.checkLogin(getContext())) {
                        intent = new Intent(activity, EnterpriseActiveActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.cl_tv_qrcode:
                    if (UserManager.checkLogin(getContext())) {
                        intent = new Intent(activity, TvQrcodeActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.cl_setting:
                    TCAgent.onEvent(activity, "034");
                    intent = new Intent(activity,
                            SettingActivity.class);
                    // Request code 0; onActivityResult reacts only to the RESULT_RESTART result
                    // code and ignores the request code.
                    startActivityForResult(intent, 0);
                    break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 进入TA的个人主页
     */
    private void openTaPersonal() {
        // Opens OtherSpaceActivity with the user's own uid as "other_uid", showing the space as
        // others see it.
        Intent tIntent = new Intent();
        tIntent.putExtra("other_uid", "" + UserManager.getUid());
        tIntent.setClass(activity, OtherSpaceActivity.class);
        startActivity(tIntent);
    }

    /**
     * 进入签到页
     */
    private void openSignInPage(SignInBean signInBean) {
        try {
            if (activity != null && userManager != null) {
                // Builds the signed query for the sign-in page. The time is in seconds, and the
                // LinkedHashMap keeps the insertion order sid, time, timezone, version, app, uid,
                // tab for CommonUtils.sign. need_bar=1 and android_is_out=0 are appended to the
                // URL but are not part of the signed map.
                long recordTime = System.currentTimeMillis() / 1000;
                String signTimezone = CommonUtils.getTimezone();
                String version = CommonUtils.getVersionName();
                String sid = UserManager.getSid();
                String uid = UserManager.getUid();
                //签到页签名加密处理
                LinkedHashMap<String, String> commonSignMap = new LinkedHashMap<>();
                commonSignMap.put("sid", sid);
                commonSignMap.put("time", String.valueOf(recordTime));
                commonSignMap.put("timezone", signTimezone);
                commonSignMap.put("version", version);
                commonSignMap.put("app", "1");
                commonSignMap.put("uid", uid);
                commonSignMap.put("tab", "1");
                String params = "sid=" + sid + "&time=" + recordTime + "&timezone=" + signTimezone + "&version=" + version + "&app=1&uid="
                        + uid + "&tab=1&need_bar=1&sign=" + CommonUtils.sign(commonSignMap) + "&android_is_out=0";
                // With a bean, a logged-out sid goes to the login screen. Otherwise the parsed
                // query decides what opens: is_outter equal to "1" opens the page externally and
                // returns, and any other value opens WebBrowserActivity with the bean attached.
                // Without a bean, ActivityNavigator.openWebPage opens the page directly.
                if (signInBean != null) {
                    Context context = activity;
                    String pageUrl = AppInfo.getSignInUrl() + params;
                    String title = activity.getString(R.string.cn_person_point_task_text);
                    if (context != null) {
                        try {
                            UserManager.getInstance();
                            Intent intent;
                            if (CommonUtils.isLoggedOut(UserManager.getSid())) {
                                intent = new Intent(context, NewLogInActivity.class);
                            } else {
                                Map<String, String> urlParams = UrlParser.parseParams(pageUrl);
                                // The title bar is shown when need_bar is absent or equal to "1".
                                boolean needTitleBar = !urlParams.containsKey("need_bar") || "1".equals(urlParams.get("need_bar"));
                                // 外部链接交给外部打开
                                if ("1".equals(urlParams.get("is_outter"))) {
                                    ActivityNavigator.openOuterUrl(context, pageUrl);
                                    return;
                                }
                                intent = new Intent(context, WebBrowserActivity.class);
                                intent.putExtra("instructor_url", pageUrl);
                                intent.putExtra("NEED_TITLE_BAR", needTitleBar);
                                intent.putExtra("title", title);
                                intent.putExtra("advert_id", 0);
                                Bundle bundle = new Bundle();
                                // The bean travels as a Serializable in the extras under
                                // "sign_in_bean".
                                bundle.putSerializable("sign_in_bean", signInBean);
                                intent.putExtras(bundle);
                            }
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ActivityNavigator.openWebPage(activity, AppInfo.getSignInUrl() + params, true, activity.getString(R.string.cn_person_point_task_text), 0, 0, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshUserInfo() {
        if (activity != null && userManager != null) {
            // A logged-out sid resets the header to guest values: hidden badges, the login button
            // shown, and zero follow, fan and coin counts.
            if (CommonUtils.isLoggedOut(UserManager.getSid())) {
                beautifyZoneIcon.setVisibility(View.GONE);
                nameText.setText(activity.getString(R.string.youke));
                vipIcon.setVisibility(View.GONE);
                famousIcon.setVisibility(View.GONE);
                authIcon.setVisibility(View.GONE);
                authNameText.setVisibility(View.GONE);
                loginText.setVisibility(View.VISIBLE);
                signIcon.setVisibility(View.GONE);
                signedText.setVisibility(View.GONE);
                levelText.setVisibility(View.GONE);
                followText.setText("0 关注");
                fansText.setText("0 粉丝");
                pointText.setText("0 瑜币");
            } else {
                beautifyZoneIcon.setVisibility(View.VISIBLE);
                nameText.setText(UserManager.getNickname());

                vipIcon.setVisibility(View.VISIBLE);
                levelText.setVisibility(View.VISIBLE);
                // The VIP badge comes from member_level of the first entry in the "user_type_info"
                // config, and only for user types above 1. Level 3 shows the yearly VIP icon and 5
                // the yearly SVIP icon; an empty or missing list, or any other level, falls back
                // to the no-VIP icon.
                if (UserManager.getUserType() > 1) {
                    List<UserTypeInfo> infoList = (List<UserTypeInfo>) JsonUtils.fromJson(UserManager.getConfig("user_type_info"), new TypeToken<List<UserTypeInfo>>() {
                    }.getType());
                    UserTypeInfo userTypeInfo = (infoList != null && infoList.size() > 0) ? infoList.get(0) : null;
                    if (userTypeInfo != null)
                        switch (userTypeInfo.member_level) {
                            case 2:
                                vipIcon.setImageResource(R.drawable.cn_person_vip);
                                break;
                            case 3:
                                vipIcon.setImageResource(R.drawable.cn_person_vip_year);
                                break;
                            case 4:
                                vipIcon.setImageResource(R.drawable.cn_person_svip);
                                break;
                            case 5:
                                vipIcon.setImageResource(R.drawable.cn_person_svip_year);
                                break;
                            default:
                                vipIcon.setImageResource(R.drawable.cn_person_no_vip);
                                break;
                        }
                    else
                        vipIcon.setImageResource(R.drawable.cn_person_no_vip);
                } else
                    vipIcon.setImageResource(R.drawable.cn_person_no_vip);

                famousIcon.setVisibility(View.VISIBLE);
                // Any famous level above 0 shows the earned badge; only an auth status of exactly
                // 1 shows the certified badge.
                if (UserManager.getFamousLevel() > 0)
                    famousIcon.setImageResource(R.drawable.cn_person_famous);
                else
                    famousIcon.setImageResource(R.drawable.cn_person_no_famous);
                authIcon.setVisibility(View.VISIBLE);
                if (UserManager.getAuthStatus() == 1)
                    authIcon.setImageResource(R.drawable.cn_person_auth);
                else
                    authIcon.setImageResource(R.drawable.cn_person_no_auth);

                levelText.setText("Lv" + UserManager.getLevel());
                levelNameText.setText(UserManager.getLevelName());
                String authName = UserManager.getAuthName();
                // The auth name is shown after a " | " separator, so "Coach" displays as " |
                // Coach"; an empty name hides the view.
                if (TextUtils.isEmpty(authName))
                    authNameText.setVisibility(View.GONE);
                else {
                    authNameText.setVisibility(View.VISIBLE);
                    authNameText.setText(" | " + authName);
                }
                loginText.setVisibility(View.GONE);

                // A sign status of 1 replaces the sign icon with the signed-days text, for example
                // 5 days shows "已签5天"; any other status shows the icon.
                if (UserManager.getSignStatus() == 1) {
                    signIcon.setVisibility(View.GONE);
                    signedText.setText("已签" + UserManager.getSignDays() + "天");
                    signedText.setVisibility(View.VISIBLE);
                } else {
                    signIcon.setVisibility(View.VISIBLE);
                    signedText.setVisibility(View.GONE);
                }

                int attentionNum = UserManager.getFollowCount();
                followText.setText(attentionNum + " 关注");
                int fansNum = UserManager.getFansCount();
                fansText.setText(fansNum + " 粉丝");
                int point = UserManager.getPointCount();
                pointText.setText(point + " 瑜币");
                growValueText.setText("成长值" + UserManager.getGrowthValue());
            }
            // The avatar loads in both the guest and logged-in branches.
            ImageLoader.loadImage(coverImage, UserManager.getAvatar());
        }
        // These run even when the activity or user manager is missing, because each one checks its
        // own guards.
        refreshShopEntry();
        refreshTaskEntry();

        if (activity != null && yxmRedPoint != null) {
            if (NotificationUtils.getBoolean(activity, "notification", "yxm_custom", false)) {
                yxmRedPoint.setVisibility(View.VISIBLE);
            } else
                yxmRedPoint.setVisibility(View.GONE);
        }

        //从缓存中获取版本更新的信息
        try {
            // Reads the cached "version_update" JSON. The setting red dot is hidden first and
            // shown only when status is 1, both version names are non-empty and differ, and the
            // latest version is numerically higher.
            String updateJson = CacheManager.getInstance().get("version_update");
            if (settingRedPoint != null) {
                if (!TextUtils.isEmpty(updateJson)) {
                    JSONObject data = NBSJSONObjectInstrumentation.init(updateJson);
                    try {
                        if (settingRedPoint != null) {
                            settingRedPoint.setVisibility(View.GONE);
                            if (data != null) {
                                int status = data.optInt("status");
                                if (status == 1) {
                                    JSONObject contentJson = data.optJSONObject("result");
                                    if (contentJson != null) {
                                        String latestVersion = contentJson.optString("version");
                                        String currentVersion = CommonUtils.getVersionName();
                                        if (!TextUtils.isEmpty(latestVersion) && !TextUtils.isEmpty(currentVersion))//上线版本不为空时进行新版本的检测
                                            if (!latestVersion.equals(currentVersion)) {//上线版本与当前版本不同时才进行检测
                                                // Dots are removed and short results are padded with
                                                // zeros to five digits before comparing. For
                                                // example, "7.1.2" becomes 712 and then 71200, while
                                                // "7.10.1" becomes 7101 and then 71010, so 71200 >
                                                // 71010 shows the dot. A non-numeric version throws,
                                                // which the catch below prints.
                                                latestVersion = latestVersion.replace(".", "");
                                                currentVersion = currentVersion.replace(".", "");
                                                if (latestVersion != null && latestVersion.length() == 3)
                                                    latestVersion += "00";
                                                else if (latestVersion != null && latestVersion.length() == 4)
                                                    latestVersion += "0";
                                                if (currentVersion != null && currentVersion.length() == 3)
                                                    currentVersion += "00";
                                                else if (currentVersion != null && currentVersion.length() == 4)
                                                    currentVersion += "0";
                                                if (Integer.parseInt(latestVersion) > Integer.parseInt(currentVersion))//当前是否为最新版本
                                                    settingRedPoint.setVisibility(View.VISIBLE);
                                                else
                                                    settingRedPoint.setVisibility(View.GONE);
                                            }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    settingRedPoint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载会员免费通知数据
     */
    private void loadMemberFreeTip() {
        // Requests the reminder data for logged-in users only; logged-out users go straight to
        // refreshVipButton.
        if (UserManager.isLogin()) {
            RequestHelper.getMemberFreeTip(bindUntilEvent(FragmentEvent.DESTROY), 1, new HttpCallback<UserMemberFreeTipResultBean>() {
                @Override
                public void onSuccess(UserMemberFreeTipResultBean userMemberFreeTipResultBean) {
                    try {
                        if (activity != null && userManager != null && userMemberFreeTipResultBean != null) {
                            // Non-empty shop and task values are written into config before the
                            // entries are redrawn, so the next onResume starts from these values.
                            UserMemberFreeTipResultBean.PersonPointShopBean shopBean = userMemberFreeTipResultBean.point_shop;
                            if (shopBean != null) {
                                String shopIcon = shopBean.point_shop_icon;
                                String shopText = shopBean.point_shop_text;
                                if (!TextUtils.isEmpty(shopIcon))
                                    userManager.setConfig("shop_icon", shopIcon);
                                if (!TextUtils.isEmpty(shopText))
                                    userManager.setConfig("shop_text", shopText);
                                refreshShopEntry();
                            }
                            UserMemberFreeTipResultBean.PersonYBTaskBean taskBean = userMemberFreeTipResultBean.yucurrency_task;
                            if (taskBean != null) {
                                String taskIcon = taskBean.icon;
                                String taskText = taskBean.text;
                                if (!TextUtils.isEmpty(taskIcon))
                                    userManager.setConfig("task_icon", taskIcon);
                                if (!TextUtils.isEmpty(taskText))
                                    userManager.setConfig("task_text", taskText);
                                refreshTaskEntry();
                            }
                            // Only the first reminder is used. The button text follows the user
                            // type (above 1 means renew, otherwise suspended or open), the hint
                            // shows the reminder's link_title, and the dot follows the stored
                            // per-reminder flag, which defaults to true.
                            if (userMemberFreeTipResultBean.remind_array != null && userMemberFreeTipResultBean.remind_array.size() > 0) {
                                memberFreeRemind = userMemberFreeTipResultBean.remind_array.get(0);
                                if (UserManager.getUserType() > 1) {
                                    vipButton.setText(R.string.xf_vip);
                                } else {
                                    if (UserManager.isVipSuspended())
                                        vipButton.setText(R.string.vip_suspension);
                                    else
                                        vipButton.setText(R.string.kt_vip);
                                }
                                vipButton.setBackgroundResource(R.drawable.cn_btn_person_vip_bg);
                                vipButton.setTextColor(getResources().getColor(R.color.cn_yoga_open_super_vip_normal_color));
                                vipHint.setText(memberFreeRemind.link_title);
                                if (NotificationUtils.getBoolean(activity, "" + memberFreeRemind.id, "is_show_vip_red_point", true)) {
                                    vipRedPoint.setVisibility(View.VISIBLE);
                                } else {
                                    vipRedPoint.setVisibility(View.GONE);
                                }
                            } else {
                                refreshVipButton();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while applying the reply falls back to the cached VIP
                        // state and shows the network error toast.
                        e.printStackTrace();
                        refreshVipButton();
                        CommonUtils.showToast(activity, R.string.err_net_toast);
                    }
                }

                @Override
                public void onFail(ApiException exception) {
                    if (activity != null) {
                        // On failure the button is redrawn from cached state, and the toast shows
                        // the server's message.
                        refreshVipButton();
                        CommonUtils.showToast(activity, exception.getMessage());
                    }
                }

                @Override
                public void doOnSubscribe(@NonNull Disposable d) {

                }
            });
        } else
            refreshVipButton();
    }

    private void refreshVipButton() {
        // Returns unless the fragment is attached, because getResources and getString below need a
        // host.
        if (!isAdded()) return;
        vipRedPoint.setVisibility(View.GONE);
        String expirationDate = UserManager.getVipExpireTime();
        // An expiry string longer than 10 characters combined with a user type above 1 shows
        // renew, with a hint built from the first ten characters of that string. Other cases
        // choose between renew, suspended and open by login and VIP state.
        if (!TextUtils.isEmpty(expirationDate) && expirationDate.length() > 10 && UserManager.getUserType() > 1) {
            vipButton.setBackgroundResource(R.drawable.cn_btn_person_vip_bg);
            vipButton.setTextColor(getResources().getColor(R.color.cn_yoga_open_super_vip_normal_color));
            vipButton.setText(getString(R.string.xf_vip));
            String hintTime = String.format(activity.getString(R.string.cn_continue_vip_hint_text), expirationDate.substring(0, 10));
            vipHint.setText(hintTime);
        } else {
            if (activity == null || userManager == null)
                return;
            ColorStateList stateList = activity.getResources().getColorStateList(R.color.cn_white_base_color);
            if (UserManager.isLogin()) {
                // Paid users keep the VIP color and background and return early, skipping the
                // white text and open-VIP background applied at the end.
                if (UserManager.getUserType() > 1) {
                    vipButton.setText(R.string.xf_vip);
                    vipButton.setTextColor(getResources().getColor(R.color.cn_yoga_open_super_vip_normal_color));
                    vipButton.setBackgroundResource(R.drawable.cn_btn_person_vip_bg);
                    return;
                }
                if (UserManager.isVipSuspended()) {
                    vipButton.setText(R.string.vip_suspension);
                    vipHint.setText(R.string.vip_suspension_hint);
                } else {
                    vipButton.setText(R.string.kt_vip);
                    vipHint.setText(R.string.kt_vip_hint);
                }
            } else {
                vipButton.setText(R.string.kt_vip);
                vipHint.setText(R.string.kt_vip_hint);
            }
            vipButton.setTextColor(stateList);
            vipButton.setBackgroundResource(R.drawable.shape_kt_super_vip);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (activity == null) activity = getActivity();

        try {
            // RESULT_RESTART records the restart time, relaunches WelcomeActivity with a slide
            // transition and finishes the host. If any step throws, the host is still finished.
            if (resultCode == FrameworkActivity.RESULT_RESTART) {
                FrameworkActivity.restartTime = System.currentTimeMillis();
                Intent intent = new Intent(activity, WelcomeActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver is still held, then nulls it so a second pass cannot
        // unregister it twice.
        if (activity != null && updateReceiver != null) {
            activity.unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    @Override
    public void onRequestSuccess(String response, HttpParams httpParams) {

        try {
            if (activity != null) {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                    // Replaces userManager with the parsed result before the content_type check.
                    userManager = CommonUtils.parseUserInfo(jsonObject, httpParams);
                    // content_type 2 marks this session as logged out: local login state is
                    // cleared and onResume redraws the guest view, then a dialog is built from
                    // content_info and user_info. A missing content falls back to cn_phone_logout.
                    if (jsonObject.getInt("content_type") == 2) {
                        try {
                            LoginStateUtil.setLoggedIn(false);
                            onResume();
                            JSONObject contentInfoJson = jsonObject.getJSONObject("content_info");
                            String content = "";
                            if (contentInfoJson != null) {
                                content = contentInfoJson.optString("content");
                            }
                            if (TextUtils.isEmpty(content)) {
                                content = activity.getString(R.string.cn_phone_logout);
                            }
                            JSONObject userInfoJson = jsonObject.getJSONObject("user_info");
                            YogaCommonDialog.Builder builder = null;
                            if (userInfoJson != null) {
                                String phoneNumber = userInfoJson.getString("nickname");
                                int memberLevel = userInfoJson.getInt("member_level");
                                String message = "帐号:" + phoneNumber + content;
                                SpannableStringBuilder spannableStr = new SpannableStringBuilder(message);
                                // The highlight covers the 3-character "帐号:" prefix plus the
                                // nickname, so the nickname "abc" colors characters 0 to 6.
                                spannableStr.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.cn_yoga_base_normal_color)), 0, phoneNumber.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                // Member levels below 4 get two buttons, login again or open SVIP;
                                // level 4 and above get a single login-again button. Both dialogs
                                // log their close action under separate event names.
                                if (memberLevel < 4) {
                                    builder = new YogaCommonDialog.Builder(activity);
                                    builder.messageCharSequence = spannableStr;
                                    builder.showClose = true;
                                    builder.cancelText = activity.getString(R.string.cn_login_again);
                                    builder.cancelAction = new YogaCommonDialog.CancelAction() {
                                        @Override
                                        public void perform() {
                                            TCAgent.onEvent(activity, "nonevip_multidevicepop_show", "login");
                                            Intent intent = new Intent(activity, NewLogInActivity.class);
                                            startActivity(intent);
                                        }
                                    };
                                    builder.submitText = activity.getString(R.string.cn_open_svip);
                                    builder.submitAction = new YogaCommonDialog.SubmitAction() {
                                        @Override
                                        public void perform() {
                                            TCAgent.onEvent(activity, "A154", "multidevicepop");
                                            ActivityNavigator.openVip(activity, 31, 0, 0, false, 1, false);
                                        }
                                    };
                                    builder.closeAction = new YogaCommonDialog.CloseAction() {
                                        @Override
                                        public void perform() {
                                            TCAgent.onEvent(activity, "nonevip_multidevicepop_show", "close");
                                        }
                                    };
                                } else {
                                    builder = new YogaCommonDialog.Builder(activity);
                                    builder.buttonMode = 1;
                                    builder.showClose = true;
                                    builder.singleText = activity.getString(R.string.cn_login_again);
                                    builder.singleAction = new YogaCommonDialog.SingleAction() {
                                        @Override
                                        public void perform() {
                                            TCAgent.onEvent(activity, "advancedvip_multidevicepop_show", "login");
                                            Intent intent = new Intent(activity, NewLogInActivity.class);
                                            startActivity(intent);
                                        }
                                    };
                                    builder.closeAction = new YogaCommonDialog.CloseAction() {
                                        @Override
                                        public void perform() {
                                            TCAgent.onEvent(activity, "advancedvip_multidevicepop_show", "close");
                                        }
                                    };
                                    builder.messageCharSequence = spannableStr;
                                }
                                YogaCommonDialog alertDialog2 = builder.build();
                                alertDialog2.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A normal reply redraws the header and refreshes post-login data. The
                        // floating sign layer is shown when the per-uid preference is missing or
                        // true, and it gets its click listener only then. The reminder request
                        // then runs again.
                        refreshUserInfo();
                        RequestHelper.refreshAfterLogin();
                        if (userManager != null) {
                            if (signFloatingIcon != null) {
                                String uid = UserManager.getUid();
                                NoticeManager noticeManager = NoticeManager.getInstance();
                                boolean isShowPersonSignFloatingLayer = noticeManager.context != null && noticeManager.preferences != null
                                        && noticeManager.preferences.getBoolean("isShowPersonSignFloatingLayer" + uid, true);
                                if (isShowPersonSignFloatingLayer) {
                                    signFloatingIcon.setVisibility(View.VISIBLE);
                                    signFloatingIcon.setOnClickListener(this);
                                } else {
                                    signFloatingIcon.setVisibility(View.GONE);
                                }

                            }
                        }
                        loadMemberFreeTip();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            trackLoginResult(0);
        } catch (Exception e) {
            e.printStackTrace();
            trackLoginResult(1);
        }
    }

    /**
     * Maps loginType codes "1", "3", "4" and "5" to channel labels for the login_success (result
     * 0) or login_failure (result 1) events; an empty code or any other code records nothing.
     */
    private void trackLoginResult(int result) {
        if (TextUtils.isEmpty(loginType)) return;
        if (loginType.equals("1")) {
            if (result == 0) {
                TCAgent.onEvent(Yoga.getAppContext(), "login_success", "phone");
            } else if (result == 1) {
                TCAgent.onEvent(Yoga.getAppContext(), "login_failure", "phone");
            }
        } else if (loginType.equals("3")) {
            if (result == 0) {
                TCAgent.onEvent(Yoga.getAppContext(), "login_success", "qq");
            } else if (result == 1) {
                TCAgent.onEvent(Yoga.getAppContext(), "login_failure", "qq");
            }
        } else if (loginType.equals("4")) {
            if (result == 0) {
                TCAgent.onEvent(Yoga.getAppContext(), "login_success", "weibo");
            } else if (result == 1) {
                TCAgent.onEvent(Yoga.getAppContext(), "login_failure", "weibo");

            }
        } else if (loginType.equals("5")) {
            if (result == 0) {
                TCAgent.onEvent(Yoga.getAppContext(), "login_success", "wechat");
            } else if (result == 1) {
                TCAgent.onEvent(Yoga.getAppContext(), "login_failure", "wechat");
            }
        }
    }

    @Override
    public void onRequestFail(ApiException exception, HttpParams httpParams) {
        // error_type 0 clears the local login state, redraws the guest view through onResume and
        // tracks a failed login; the message toast shows for every error type.
        if (exception.getError_type() == 0) {
            LoginStateUtil.setLoggedIn(false);
            onResume();
            trackLoginResult(1);
        }
        CommonUtils.showToast(getActivity(), exception.getMessage());
    }

    /**
     * This PersonView callback, like the two below it, is left empty; the only loading indicator
     * this fragment drives is the sign-in request's setLoading.
     */
    @Override
    public void onRefreshChanged(boolean isRefresh) {

    }

    @Override
    public void onLoadingChanged(boolean isShow) {

    }

    @Override
    public void onMessageChanged(String message) {

    }
}
