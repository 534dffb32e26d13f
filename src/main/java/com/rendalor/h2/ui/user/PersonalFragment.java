/*
 * Builds the user's profile page: a header with name, VIP icon, level and counters, a VIP prompt
 * card, a badge row, and a grid of shortcut entries with wallet, coupon, shop and reminder tips.
 * Each visit runs loadData, which first paints from the locally stored user, preferences and
 * startup config. It then fires presenter calls and network requests whose results repaint the
 * same views through onUserLoaded, onBadgeLoaded, onTargetLoaded and the request observers. Clicks
 * on every entry go through one id switch, where most entries require login and pass
 * loginCallback, so a successful login reruns onVisible. Without a current user the header is
 * hidden and a LoginFragment is embedded in its place.
 */
package com.rendalor.h2.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.BindDeviceBean;
import com.rendalor.cn.model.bean.CheckVersionBean;
import com.rendalor.cn.model.bean.CouponTipBean;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.model.bean.MicroModules;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.RedDotForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.UserTarget;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.attention.AttentionRendalorActivity;
import com.rendalor.cn.module.health.BindingDeviceActivity;
import com.rendalor.cn.module.health.DevicePutInUseActivity;
import com.rendalor.cn.module.health.HealthCenterActivity;
import com.rendalor.cn.module.my.MyCollectActivity;
import com.rendalor.cn.module.my.MyFansActivity;
import com.rendalor.cn.module.my.MyFollowerActivity;
import com.rendalor.cn.module.order.MyOrderActivity;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.cn.module.personal.ChallengeActivity;
import com.rendalor.cn.module.personal.EnterpriseActiveActivity;
import com.rendalor.cn.module.personal.TvQrcodeActivity;
import com.rendalor.cn.module.setting.SettingActivity;
import com.rendalor.cn.module.topic.main.MyTopicActivity;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.BadgeCategoryInfo;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.model.UserBadgeInfo;
import com.rendalor.h2.ui.badge.BadgeWallActivity;
import com.rendalor.h2.ui.badge.UserBadgeAdapter;
import com.rendalor.h2.ui.course.manage.download.MineDownloadActivity;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.ui.partnerchallenge.PartnerChallengeActivity;
import com.rendalor.h2.ui.practice.target.TargetSettingFragment;
import com.rendalor.h2.ui.sign.LoginFragment;
import com.rendalor.h2.ui.user.view.PersonPracticeView;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedNestScrollViewListener;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.AttributeViewHelper;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;
import com.evvavo.http.utils.GsonUtil;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the UserInfoView for UserInfoPresenter and as the listener of the target-setting
 * dialog it opens, so results from both arrive back in this fragment's callback methods.
 */
public class PersonalFragment extends BasicFragment implements TargetSettingFragment.TargetSettingListener, UserInfoView {
    private NestedScrollView scrollView;
    private Toolbar toolbar;
    private ImageView noticeIcon;
    private ImageView noticePointIcon;
    private ConstraintLayout alreadyLoginLayout;
    private ImageView headBgView;
    private FrameLayout unLoginLayout;
    private TextView personNameText;
    private ImageView personVipIcon;
    private ImageView famousIcon;
    private ImageView authIcon;
    private LinearLayout levelLayout;
    private TextView levelText;
    private ProgressBar levelProgress;
    private TextView levelProgressText;
    private TextView followText;
    private TextView fansText;
    private TextView pointText;
    private SimpleDraweeView avatarView;
    private LinearLayout myTopicLayout;
    private LinearLayout myCollectLayout;
    private LinearLayout myDownloadLayout;
    private ConstraintLayout partnerLayout;
    private TextView partnerText;
    private ImageView partnerRedPoint;
    private LinearLayout abilityLayout;
    private SimpleDraweeView inviteFriendTab;
    private TextView openVipText;
    private TextView openVipHintText;
    private AttributeConstraintLayout personVipLayout;
    private PersonPracticeView practiceView;
    private TextView healthCenterText;
    private SimpleDraweeView healthCenterIcon;
    private ConstraintLayout healthCenterLayout;
    private ConstraintLayout myTargetLayout;
    private TextView growValueText;
    private ConstraintLayout growthLayout;
    private ConstraintLayout challengeLayout;
    private TextView challengeValueText;
    private SimpleDraweeView inviteFriendIcon;
    private TextView inviteFriendText;
    private ConstraintLayout inviteFriendLayout;
    private ImageView walletRedPoint;
    private TextView walletTipsText;
    private ConstraintLayout walletLayout;
    private ConstraintLayout myOrderLayout;
    private ConstraintLayout myCouponLayout;
    private TextView couponTipText;
    private TextView ybShopDescText;
    private SimpleDraweeView ybShopIcon;
    private ConstraintLayout ybShopLayout;
    private TextView ybTaskDescText;
    private SimpleDraweeView ybTaskIcon;
    private ConstraintLayout ybTaskLayout;
    private ConstraintLayout devicePutInUseLayout;
    private ConstraintLayout tvQrcodeLayout;
    private ConstraintLayout convertLayout;
    private ConstraintLayout keepAnEyeLayout;
    private ImageView settingRedPoint;
    private AttributeConstraintLayout settingLayout;
    private AttributeConstraintLayout badgeLayout;
    private RecyclerView badgeRecyclerView;
    private ConstraintLayout notebookRemindView;

    /**
     * Created in onFirstVisible rather than onCreateView, so it stays null until the first visible
     * pass; onTargetSettingFinished checks for that.
     */
    private UserInfoPresenter presenter;
    /**
     * Built in onFirstVisible, like the presenter; onBadgeLoaded skips its update while this is
     * still null.
     */
    private UserBadgeAdapter badgeAdapter;
    /**
     * Last target delivered by onTargetLoaded; while it is null the target click builds an empty
     * UserTarget so the dialog can still open.
     */
    private UserTarget userTarget;
    /**
     * Invite link from the latest free-tip response; onInviteFriendClick uses it to choose between
     * the generic invite page and a typed jump.
     */
    private UserMemberFreeTipResultBean.LinkInfo inviteLinkInfo;
    /**
     * Coupon notice from requestCouponTip, set only when the notice carries text; the coupon click
     * reads its link_type to decide where to go.
     */
    private CouponTipBean.CouponTip couponTip;
    /**
     * Challenge module from the free-tip response; the challenge click passes its url, or an empty
     * string while this is null.
     */
    private MicroModules.Module challengeModule;
    /**
     * After a login started from this page succeeds, the callback runs onVisible, so page
     * tracking, the wallet red dot and every request in loadData repeat for the new user.
     */
    private UserUtil.LoginCallback loginCallback = this::onVisible;

    /**
     * Takes no arguments; all page state is read from shared utilities and caches when the page
     * becomes visible.
     */
    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; bindViews then resolves every view field,
        // and the rest of the class reaches views only through those fields.
        final View view = inflater.inflate(R.layout.fr_personal, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onFirstVisible() {
        // Setup that needs the view runs once here; later visits only go through onVisible,
        // which also calls loadData.
        super.onFirstVisible();
        // Reports the same page id that every click event in onItemClick uses.
        trackPageView();
        // The supplied scroll listener is handed to the offset listener, which drives toolbar
        // alpha from the scroll position.
        DailyAudioManager.OnMultipleScrollListener scrollListener = provideScrollListener();
        AlphaOnOffsetChangedNestScrollViewListener
            onOffsetChangedListener = new AlphaOnOffsetChangedNestScrollViewListener(toolbar, scrollListener);
        // The offset listener is passed as the InvocationHandler of a dynamic proxy that
        // implements NestedScrollView.OnScrollChangeListener, so each scroll callback reaches its
        // invoke method through the proxy.
        final NestedScrollView.OnScrollChangeListener scrollListenerProxy = (NestedScrollView.OnScrollChangeListener) Proxy
            .newProxyInstance(NestedScrollView.OnScrollChangeListener.class.getClassLoader(),
                new Class[] {
                    NestedScrollView.OnScrollChangeListener.class
                }, onOffsetChangedListener);
        scrollView.setOnScrollChangeListener(scrollListenerProxy);
        // Transparent title and subtitle colours mean the toolbar draws no title text at any
        // scroll position.
        toolbar.setSubtitleTextColor(Color.TRANSPARENT);
        toolbar.setTitleTextColor(Color.TRANSPARENT);
        onOffsetChangedListener.setTintEnabled(false);
        onOffsetChangedListener.setCallback(new AlphaOnOffsetChangedNestScrollViewListener.NestScrollCallback() {
            @Override
            public void onStateChanged(int state, int previousState) {
                // Returns early if the notice icon was never bound, since both branches below set
                // its image.
                if (null == noticeIcon) {
                    return;
                }
                // State 1 uses the plain icon only for a logged-in VIP and the white variant for
                // everyone else; state 2 always uses the plain icon; any other state leaves the
                // current image unchanged.
                if (state == 1) {
                    if (UserUtil.isLogin() && UserUtil.isVip()) {
                        noticeIcon.setImageResource(R.drawable.ic_yxm_custom);
                    } else {
                        noticeIcon.setImageResource(R.drawable.ic_yxm_custom_white);
                    }
                } else if (state == 2) {
                    noticeIcon.setImageResource(R.drawable.ic_yxm_custom);
                }
            }

            @Override
            public void onTintChanged(int tintColor) {
                // Tints only when the icon is not the logged-in-VIP variant, which is the same
                // test that picks the white icon in state 1, so a VIP's icon keeps its own
                // colours.
                if (!UserUtil.isLogin() || !UserUtil.isVip()) {
                    AttributeViewHelper.applyTint(noticeIcon.getDrawable(), tintColor);
                }
            }
        });

        // Badges form a horizontal row; the cached badge list is shown at once, and onBadgeLoaded
        // swaps it when the presenter returns a different list.
        badgeAdapter = new UserBadgeAdapter(1);
        badgeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        badgeRecyclerView.setAdapter(badgeAdapter);
        final UserBadgeInfo badgeInfo = UserBadgeInfo.getCache();
        badgeAdapter.setItems(badgeInfo.getUserBadgeList());
        badgeRecyclerView.smoothScrollBy(0, 0);
        // With nested scrolling off, the horizontal list does not join the outer
        // NestedScrollView's nested scroll chain.
        badgeRecyclerView.setNestedScrollingEnabled(false);
        // The presenter has to exist before loadData runs, because loadData calls fetchUser,
        // loadUserBadge and loadUserTarget on it.
        presenter = new UserInfoPresenter(this);
        bindListeners();
        loadData();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // This is also the body of loginCallback; onFirstVisible does not call refreshRedDot
        // itself, so the wallet red dot is only refreshed on later visits and after login.
        trackPageView();
        refreshRedDot();
        loadData();
    }

    private void trackPageView() {
        AnalyticsUtil.trackPageViewLegacy("14", "");
    }

    private void refreshRedDot() {
        // Acts only when the stored red-dot form has wallet overdue info; otherwise the wallet
        // views keep whatever state they already had.
        final RedDotForm form = RedDotForm.get();
        if (form != null && form.wallet_overdue_info != null) {
            // The preference flag controls only the dot; the wallet click clears it, so after one
            // tap the dot stays hidden while the tip text is still shown.
            final boolean show = SpUtil.getBoolean("show_wallet_expiration_reminder_person_item_red");
            walletRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
            walletTipsText.setText(form.wallet_overdue_info.notice_msg);
            walletTipsText.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Local refreshes run first so the page shows cached values at once; the requests below
        // repaint those views when their responses arrive.
        refreshNotebookRemind();
        refreshViews();
        // The fetched user is not returned here; it arrives in onUserLoaded, which repaints the
        // page through refreshViews.
        presenter.fetchUser("2");
        presenter.loadUserBadge();
        presenter.loadUserTarget();
        YogaHttpCommonRequest.requestCommonConfig(new String[] {"kol_duration", "now_med_duration", "user_slice", "open_unique_id"});
        StartupConfigManager.fetchUserBindingDevice();
        StartupConfigManager.fetchTaskConfig();
        // The free-tip response refreshes the shop/task cache, the health-center line, the
        // challenge title and the invite entries.
        requestFreeTip();
        // Skipped for logged-out users inside requestCouponTip itself.
        requestCouponTip();
        // The ranking request is bound to this fragment's lifecycle transformer.
        practiceView.loadRanking(getLifecycleTransformer());
    }

    private void bindListeners() {
        // Clicks on a badge in the row run onBadgeClick, which does the same thing as the badge
        // area case in onItemClick.
        badgeAdapter.setItemClickListener(this::onBadgeClick);
        // One handler serves every listed view and dispatches on the view's id; a view without a
        // matching case, such as the name text, falls to default and does nothing.
        ViewClickHelper.setOnClickListener(this::onItemClick,
            noticeIcon,
            alreadyLoginLayout,
            personVipIcon,
            famousIcon,
            authIcon,
            followText,
            fansText,
            pointText,
            myTopicLayout,//我的帖子
            myCollectLayout,//我的收藏
            myDownloadLayout,//我的下载
            partnerLayout,
            abilityLayout,
            inviteFriendTab,
            personVipLayout,//开通会员
            myOrderLayout,
            walletLayout,//我的返利
            myCouponLayout,//我的优惠券
            ybShopLayout,
            ybTaskLayout,
            inviteFriendLayout,//邀请好友
            convertLayout,//兑换码
            settingLayout,
            devicePutInUseLayout,//设备应用
            growthLayout,
            levelLayout,
            healthCenterLayout,
            tvQrcodeLayout,//TV二维码
            keepAnEyeLayout,//关注每日瑜伽
            personNameText,
            badgeLayout,
            challengeLayout,
            myTargetLayout);
    }

    private void onBadgeClick() {
        // Logs the click before the login check, so the event is recorded even if the user stops
        // at the login screen.
        AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的徽章", 0);
        // When this returns false the user is not logged in and the badge wall is not opened;
        // loginCallback reruns onVisible after a later login.
        if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
            return;
        }
        final Intent badgeWallActivityIntent = BadgeWallActivity.intentForSelf(getContext());
        startActivity(badgeWallActivityIntent);
    }

    private void onItemClick(View view) throws Exception {
        // Every case below logs a click with page id 14, event 198, a 1/0 login flag and a label
        // before routing, except the target entry, which logs its own event, and the TV code
        // entry, which logs nothing.
        switch (view.getId()) {
            case R.id.cl_badge:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的徽章", 0);
                // Same gate pattern as in most cases: a false result ends the click with no
                // navigation, and loginCallback refreshes the page after a successful login.
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                final Intent badgeWallActivityIntent = BadgeWallActivity.intentForSelf(getContext());
                startActivity(badgeWallActivityIntent);
                break;
            case R.id.cl_convert://兑换码
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "兑换码", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                startActivity(new Intent(getContext(), EnterpriseActiveActivity.class));
                break;
            case R.id.cl_device_put_in_use://设备应用
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "设备与应用", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                startActivity(new Intent(getContext(), DevicePutInUseActivity.class));
                break;
            case R.id.cl_health_center:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "体脂秤", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                // The bound-device list is read as JSON from a file preference keyed by the
                // current uid, with an empty string as default; a null or empty list sends the
                // user to device binding instead of the health center.
                final List<BindDeviceBean> deviceList = (List<BindDeviceBean>) GsonUtil.parseJson(
                    AppPrefs.getStringFromFile(getContext(), "user_binding_device", UserUtil.getUid(), ""),
                    new TypeToken<List<BindDeviceBean>>() {}.getType());
                if (deviceList != null && deviceList.size() > 0) {
                    startActivity(HealthCenterActivity.createIntent(getContext()));
                } else {
                    startActivity(BindingDeviceActivity.createIntent(getContext()));
                }
                break;
            case R.id.cl_challenge://挑战赛
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "Yoga挑战赛", 0);
                // Has no login gate; before the free-tip response sets challengeModule, the
                // activity gets an empty url.
                startActivity(ChallengeActivity.newIntent(getContext(), null == challengeModule? "": challengeModule.url));
                break;
            case R.id.cl_my_coupon:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的优惠券", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                // A loaded coupon notice with a nonzero link_type jumps by that type alone, with
                // empty jump content; otherwise the plain coupon list opens.
                if (couponTip != null && couponTip.link_type != 0) {
                    YogaJumpBean jumpBean = new YogaJumpBean();
                    jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    jumpBean.mYogaJumpSourceType = couponTip.link_type;
                    YogaJumpHelper.getInstance();
                    YogaJumpHelper.jumpToYogaTarget(getContext(), jumpBean, 0, false);
                } else {
                    ActivityRouter.openMyCoupon(getContext(), 0, 0, false);
                }
                break;
            case R.id.cl_wallet:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的返利", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                // Opening the wallet page clears both stored reminder flags and hides the dot
                // right away, so refreshRedDot keeps it hidden on later visits.
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getWalletUrl(), true, "", 0, 0, false);
                AnalyticsUtil.trackPageViewLegacy("103", "");
                SpUtil.putBoolean("show_wallet_expiration_reminder_person_item_red", false);
                SpUtil.putBoolean("had_show_wallet_expiration_reminder", false);
                walletRedPoint.setVisibility(View.GONE);
                break;
            case R.id.cl_invite_friend:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "邀请好友", 0);
                onInviteFriendClick();
                break;
            // The invite banner and the invite entry row share one path, so both follow the same
            // link rules in onInviteFriendClick.
            case R.id.sdv_invite_friend_tab:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "邀请好友", 0);
                onInviteFriendClick();
                break;
            case R.id.cl_already_login:
                // Tells the scroll listener about the tap before the user's own space opens, using
                // the current uid.
                if (provideScrollListener() != null) {
                    provideScrollListener().onScrollTriggered();
                }
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "头像", 0);
                startActivity(OtherSpaceActivity.getStartIntent(getContext(), UserUtil.getUid()));
                break;
            case R.id.cl_yb_shop://瑜币商城
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "瑜币商城", 0);
                // Opens without a login check, unlike the task entry below it.
                ActivityRouter.openCredit(getContext(), ApiUrls.getCreditShopUrl(), 0, false);
                break;
            case R.id.cl_yb_task:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "瑜币任务", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                ActivityRouter.openSignedWebPageBySource(getContext(), 1, 0);
                break;
            case R.id.iv_notice:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "客服瑜小蜜", 0);
                onNoticeClick();
                break;
            case R.id.cl_partner://我的搭子
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, getResources().getString(R.string.my_partner), 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }

                // The same partner-challenge switch chooses the entry label in refreshUserInfo, so
                // the label and the opened screen stay consistent.
                ClientConfig clientConfig = StartupConfigManager.getClientConfig();
                boolean hasPartnerChallengeSwitch = clientConfig.getConfigList().getPartnerChallengeSwitch().onPartnerChallenge;
                startActivity(hasPartnerChallengeSwitch ?
                    PartnerChallengeActivity.createIntent(getContext()) : new Intent(getContext(), PartnerMainActivity.class));

                break;
            case R.id.tv_person_fans:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "粉丝", 0);
                Intent fansIntent = new Intent(getContext(), MyFansActivity.class);
                fansIntent.putExtra("mkey", "MyFansActivity");
                startActivity(fansIntent);
                break;
            case R.id.tv_person_follow:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "关注", 0);
                Intent intent = new Intent(getContext(), MyFollowerActivity.class);
                intent.putExtra("mkey", "MyFollowerActivity");
                startActivity(intent);
                break;
            case R.id.tv_person_point:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "瑜币", 0);
                ActivityRouter.openSignedWebPageWithCallback(getContext(), 0);
                break;
            case R.id.iv_person_auth:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "教练大V", 0);
                final String authUrl = CommonUtil.appendUrlParams(ApiUrls.getAuthRulesUrl(), 0);
                ActivityRouter.openWebBrowser(getContext(), authUrl, false, getString(R.string.auth_rules), 0, 0, false);
                break;
            case R.id.iv_person_famous:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "达人星星", 0);
                // The talent jump config is null whenever the client config has no config_list.
                final ClientConfig.TalentJumpConfig talentJumpConfig = StartupConfigManager.getClientConfig()
                    .config_list == null ? null : StartupConfigManager.getClientConfig().config_list.talentJumpConfig;
                // With no config or an empty link, the rules page opens; otherwise a jump is built
                // from the config's link type, using linkContent both as content id and to build
                // the talent jump url.
                if (talentJumpConfig == null || talentJumpConfig.linkContent.isEmpty()) {
                    final String url = CommonUtil.appendUrlParams(ApiUrls.getTalentRulesUrl(), 1);
                    ActivityRouter.openWebBrowser(getContext(), url, false, getString(R.string.daren_rules), 0, 0, false);
                } else {
                    final YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = talentJumpConfig.linkType;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = talentJumpConfig.linkContent;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink =
                        CommonUtil.appendUrlParams(ApiUrls.getTalentJumpUrl(talentJumpConfig.linkContent), 1);
                    YogaJumpHelper.getInstance();
                    YogaJumpHelper.jumpToYogaTarget(getContext(), yogaJumpBean, 0, false);
                }
                break;
            case R.id.ll_my_capacity:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "测评中心", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                ActivityRouter.openWebBrowser(getContext(), ApiUrls.getAbilityMeasureUrl(), true, getString(R.string.ability_measure_center), 0, 0, false);
                break;
            case R.id.ll_my_topic:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的帖子", 0);
                // Unlike the early-return cases, this gate wraps only the start call, so the
                // notebook reminder is hidden whether or not the user is logged in.
                if (UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    startActivity(new Intent(getContext(), MyTopicActivity.class));
                }
                if (notebookRemindView != null) {
                    notebookRemindView.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_my_collect:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的收藏", 0);
                if (UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    startActivity(new Intent(getContext(), MyCollectActivity.class));
                }
                break;
            case R.id.ll_my_download:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的下载", 0);
                if (UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    startActivity(MineDownloadActivity.newIntent(getContext()));
                }
                break;
            case R.id.ll_level:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的等级", 0);
                // Builds the same level URL as the growth entry and appends one more parameter
                // with "&", which relies on the URL from appendUrlParams already having a query
                // part; this entry has no login gate.
                final String levelUrl = CommonUtil.appendUrlParams(ApiUrls.getLevelUrl(), 1) + "&android_is_out=0";
                ActivityRouter.openWebBrowser(getActivity(), levelUrl, false, getString(R.string.cn_my_level), 0, 0, false);
                break;
            case R.id.cl_person_vip:
                // The VIP source is recorded before the login check, so it is stored even if the
                // user stops at login.
                VipSourceUtil.getInstance().recordSource(30030, "");
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "会员购买", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                ActivityRouter.openVipCenterAfterLogin(getContext(), 5, UserUtil.getUserType(), 0, false, 0);
                break;
            case R.id.cl_my_order:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "我的订单", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                startActivity(MyOrderActivity.newIntent(getContext(), 0));
                break;
            case R.id.cl_growth:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "成长攻略", 0);
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }

                final String url = CommonUtil.appendUrlParams(ApiUrls.getLevelUrl(), 1) + "&android_is_out=0";
                ActivityRouter.openWebBrowser(getContext(), url, false, getString(R.string.cn_my_level), 0, 0, false);
                break;
            case R.id.cl_my_target:
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                // An empty target stands in until onTargetLoaded has delivered one, so hasTarget
                // and getAllTargetId can always be called.
                if (userTarget == null) {
                    userTarget = new UserTarget();
                }
                if (userTarget.hasTarget()) {
                    AnalyticsUtil.trackClickGeneral("0", 341, 0, "have_target", 0);
                } else {
                    AnalyticsUtil.trackClickGeneral("0", 341, 0, "no_target", 0);
                }
                final FragmentManager childFragmentManager = getChildFragmentManager();
                // The dialog is shown in the child fragment manager with this fragment as
                // listener, so closing it after a change lands in onTargetSettingFinished.
                TargetSettingFragment.newInstance(userTarget.getAllTargetId())
                    .setListener(this).show(childFragmentManager, TargetSettingFragment.class.getName());
                break;
            case R.id.iv_person_vip:
                VipSourceUtil.getInstance().recordSource(30032, "");
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "年费皇冠", 0);
                // Unlike the VIP card, no login check comes before this router call.
                ActivityRouter.openVipCenterAfterLogin(getContext(), 4, UserUtil.getUserType(), 0, false, 0);
                break;
            case R.id.cl_setting:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "设置", 0);
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.cl_tv_qrcode://TV二维码
                // No click event is logged for this entry, only the login gate.
                if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
                    return;
                }
                startActivity(new Intent(getContext(), TvQrcodeActivity.class));
                break;
            case R.id.cl_keep_an_eye_on_rendalor:
                AnalyticsUtil.trackClickGeneral("14", 198, UserUtil.isLogin() ? 1 : 0, "关注每日瑜伽", 0);
                startActivity(AttentionRendalorActivity.newIntent(getContext()));
                break;
            // Ids without a case, including the name text registered in bindListeners, end here
            // with no action.
            default:
                break;
        }
    }

    @Override
    public void onTargetSettingFinished() {
        // Can be called before onFirstVisible creates the presenter; nothing to reload then.
        if (null == presenter) {
            return;
        }
        // Shows loading and refetches the target; the new value arrives through onTargetLoaded.
        setLoading(true);
        presenter.loadUserTarget();
    }

    private void onNoticeClick() {
        // The callback, invoked with a Throwable, runs requestNotice, which loads the service data
        // from the server and opens the service with it.
        CustomUtil.getInstance().openCustomService(getContext(), 5, e -> requestNotice(
            e));
    }

    private void requestNotice(Throwable e) throws Exception {
        // The loading indicator is cleared in both onNext and onError, so it does not stay on
        // after the request ends either way.
        setLoading(true);
        YogaHttpCommonRequest.requestCustomService(5, "",
            RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()), new ApiObserver<CustomBean>() {
                @Override
                public void onNext(CustomBean value) {
                    setLoading(false);
                    CustomUtil.getInstance().openCustomServiceWithBean(getContext(), 5, value);
                }

                @Override
                public void onError(YogaApiException e) {
                    setLoading(false);
                    ToastUtil.showToast(e.getMessage());
                }
            });
    }

    private void refreshNotebookRemind() {
        // On sw600 layouts the reminder's right edge is constrained to the gl_remind guideline
        // instead of its layout default.
        if (getResources().getBoolean(R.bool.isSw600)) {
            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) notebookRemindView.getLayoutParams();
            layoutParams.rightToRight = R.id.gl_remind;
            notebookRemindView.setLayoutParams(layoutParams);
        }
        NotebookBaseBean baseBean = NotebookManager.getInstance().getBaseBean();
        // The guide shows only for a logged-in user whose notebook has data and is not open, and
        // only while the stored guide flag is false.
        boolean showGuide = UserUtil.isLogin() && baseBean.hasData() && !baseBean.isOpen() && PersistenceUtils.getBoolean2("notebook_personal_guide") == false;
        if (showGuide) {
            // The flag is written as soon as the guide is shown, so on any later loadData the
            // guide stays hidden; onStop and the topic click hide the current one.
            PersistenceUtils.putBoolean("notebook_personal_guide", true);
            notebookRemindView.setVisibility(View.VISIBLE);
        } else {
            notebookRemindView.setVisibility(View.GONE);
        }
    }

    private void refreshViews() {
        // All five refreshers read local state only, so this can run before and after each network
        // result.
        refreshUserInfo();
        refreshShopTask();
        refreshVipEntry();
        refreshYxmRedDot();
        refreshPartnerRedDot();
    }

    private void refreshUserInfo() {
        // A null current user is treated as logged out.
        User user = UserUtil.getCurrentUser();
        if (user == null) {
            alreadyLoginLayout.setVisibility(View.GONE);
            personVipLayout.setVisibility(View.GONE);
            unLoginLayout.setVisibility(View.VISIBLE);
            headBgView.setImageResource(R.drawable.bg_partner_member);
            growValueText.setVisibility(View.GONE);
            // Embeds the login form in the unlogged area; the callback set there reruns onVisible
            // after login.
            showLoginFragment();
        } else {
            alreadyLoginLayout.setVisibility(View.VISIBLE);
            personVipLayout.setVisibility(View.VISIBLE);
            unLoginLayout.setVisibility(View.GONE);
            // Removes an embedded login form left from a logged-out pass, if one exists.
            hideLoginFragment();
            personNameText.setText(user.nickName);
            final UserTypeInfo userTypeInfo = user.getUserType();
            // The member-level icon needs both VIP status and type info; a VIP without type info
            // gets the non-VIP icon.
            if (user.userIsVip() && userTypeInfo != null) {
                personVipIcon.setImageResource(UiStyleUtils.getSvipIcon(userTypeInfo.member_level, true));
            } else {
                personVipIcon.setImageResource(R.drawable.icon_person_no_vip);
            }
            headBgView.setImageResource(user.userIsVip() ? R.drawable.prrson_header_vip_bg : R.drawable.bg_partner_member);
            famousIcon
                .setImageResource(user.artist ? R.drawable.icon_person_famous : R.drawable.icon_person_no_famous);
            if (user.auth) {
                authIcon.setImageResource(R.drawable.icon_person_auth);
                authIcon.setVisibility(View.VISIBLE);
            } else {
                authIcon.setVisibility(View.GONE);
            }
            // Uses the China locale for number formatting; level 3 shows as Lv3.
            levelText.setText(String.format(Locale.CHINA, "Lv%d", user.getUserLevel().user_level));
            // Maximum is userGrowNextSystem + 1: with userGrowNextSystem 99 and user_grow_value 40
            // the bar gets max 100, progress 40 and the text reads 40/100.
            levelProgress.setMax(user.getUserGrow().userGrowNextSystem + 1);
            levelProgress.setProgress(user.getUserGrow().user_grow_value);
            levelProgressText.setText(String.format(Locale.CHINA, "%d/%d",
                user.getUserGrow().user_grow_value,
                user.getUserGrow().userGrowNextSystem + 1));
            followText.setText(String.valueOf(user.follows));
            fansText.setText(String.valueOf(user.fans));
            pointText.setText(String.valueOf(user.points));
            growValueText.setVisibility(View.VISIBLE);
            growValueText.setText(String.format(Locale.CHINA, "成长值%d", user.getUserGrow().user_grow_value));
            // An empty avatar address loads the default user drawable instead of a URI.
            if (TextUtils.isEmpty(user.getAvatar())) {
                FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
            } else {
                FrescoImageLoader2.setImageUri(avatarView, user.getAvatar());
            }
        }

        // Runs for logged-in and logged-out users alike, so the partner label follows the
        // challenge switch in both states.
        final ClientConfig clientConfig = StartupConfigManager.getClientConfig();
        boolean hasPartnerChallengeSwitch = clientConfig.getConfigList().getPartnerChallengeSwitch().onPartnerChallenge;
        partnerText.setText(hasPartnerChallengeSwitch ? R.string.partner_challenge : R.string.my_partner);
    }

    private void refreshShopTask() {
        // Returns before bindViews has run; the cached values read below are written by
        // requestFreeTip.
        if (ybShopDescText == null) {
            return;
        }
        // On the first visit these come from whatever an earlier free-tip response stored, and the
        // response then overwrites and repaints them.
        final String shopIcon = SpUtil.getString("shop_icon");
        final String shopText = SpUtil.getString("shop_text");
        FrescoImageLoader2.setImageUri(ybShopIcon, shopIcon);
        if (TextUtils.isEmpty(shopText)) {
            ybShopDescText.setVisibility(View.GONE);
        } else {
            ybShopDescText.setVisibility(View.VISIBLE);
            ybShopDescText.setText(shopText);
        }
        final String taskIcon = SpUtil.getString("task_icon");
        final String taskText = SpUtil.getString("task_text");
        FrescoImageLoader2.setImageUri(ybTaskIcon, taskIcon);
        if (TextUtils.isEmpty(taskText)) {
            ybTaskDescText.setVisibility(View.GONE);
        } else {
            ybTaskDescText.setVisibility(View.VISIBLE);
            ybTaskDescText.setText(taskText);
        }
        // The settings dot appears only when the stored update check says an update is needed.
        CheckVersionBean checkVersionBean = CheckVersionBean.getAppUpdate();
        if (checkVersionBean != null && checkVersionBean.isNeedUpdate()) {
            settingRedPoint.setVisibility(View.VISIBLE);
        } else {
            settingRedPoint.setVisibility(View.GONE);
        }
    }

    public void refreshYxmRedDot() {
        if (noticePointIcon == null) {
            return;
        }

        // Reads the flag from the notification preference file, defaulting to false.
        if (AppPrefs.getBooleanFromFile(getContext(), "notification", "yxm_custom", false)) {
            noticePointIcon.setVisibility(View.VISIBLE);
        } else {
            // Uses INVISIBLE rather than GONE, so the dot keeps its space and the icon does not
            // shift.
            noticePointIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void refreshPartnerRedDot() {
        // Has no null guard, so partnerRedPoint must already be bound when this is called.
        if (AppPrefs.getBooleanFromFile(getContext(), "notification", "is_show_red_partner", false)) {
            partnerRedPoint.setVisibility(View.VISIBLE);
        } else {
            partnerRedPoint.setVisibility(View.GONE);
        }
    }

    private void refreshVipEntry() {
        // Returns before bindViews has run.
        if (openVipText == null) {
            return;
        }
        User user = UserUtil.getCurrentUser();
        if (user == null) {
            // Mirrors the card visibility set in refreshUserInfo, so this method is correct on its
            // own.
            personVipLayout.setVisibility(View.GONE);
        } else {
            personVipLayout.setVisibility(View.VISIBLE);
        }
        // A remind info for key 4 takes priority and supplies both texts; only without it do the
        // texts follow the user's state.
        NewUserVipInfo.RemindInfo remindInfo = CommonUtil.getRemindInfo(4);
        if (remindInfo != null) {
            openVipText.setText(remindInfo.guide_button);
            openVipHintText.setText(remindInfo.guide_content);
        } else {
            if (user != null) {
                if (user.userIsVip()) {
                    openVipText.setText(R.string.vip_center);
                    openVipHintText.setText(R.string.come_on_get_vip_privilege);
                } else {
                    // A paused membership gets its own texts; any other non-VIP state, and a
                    // logged-out user, get the open-VIP texts.
                    if (user.getVipPause().is_pause) {//暂停
                        openVipText.setText(R.string.vip_suspension);
                        openVipHintText.setText(R.string.vip_suspension_hint);
                    } else {//未开通会员、会员过期
                        openVipText.setText(R.string.kt_vip);
                        openVipHintText.setText(R.string.kt_vip_hint);
                    }
                }
            } else {
                openVipText.setText(R.string.kt_vip);
                openVipHintText.setText(R.string.kt_vip_hint);
            }
        }
    }

    private void refreshFreeTip(UserMemberFreeTipResultBean responseBean) {
        // Ignores a null response, or a call made before bindViews has run.
        if (healthCenterText == null || responseBean == null) {
            return;
        }
        // Without a health-center task the text is cleared and the icon hidden.
        if (responseBean.health_center_task != null) {
            healthCenterText.setText(responseBean.health_center_task.health_center_text);
            FrescoImageLoader2.setImageUri(healthCenterIcon, responseBean.health_center_task.health_center_icon);
            healthCenterIcon.setVisibility(View.VISIBLE);
        } else {
            healthCenterText.setText("");
            healthCenterIcon.setVisibility(View.GONE);
        }
        // Stored even when null, so a later response without a challenge resets the click target;
        // the title text keeps its previous value in that case.
        challengeModule = responseBean.challenge;
        if (null != challengeModule){
            challengeValueText.setText(challengeModule.title);
        }
        UserMemberFreeTipResultBean.InviteFriendBean inviteFriendBean = responseBean.invite_friend_tip;
        // Without an invite block the invite views and inviteLinkInfo keep their earlier state.
        if (inviteFriendBean == null) {
            return;
        }
        inviteLinkInfo = inviteFriendBean.link_info;
        // The same validity test as in onInviteFriendClick: a null link, link_type 0 or empty
        // content hides both invite entries.
        if (inviteLinkInfo == null || inviteLinkInfo.link_type == 0 || TextUtils.isEmpty(inviteLinkInfo.link_content)) {
            inviteFriendTab.setVisibility(View.GONE);
            inviteFriendLayout.setVisibility(View.GONE);
        } else {
            // The banner tab shows only when a banner image is given; the row entry shows for any
            // valid link.
            if (!TextUtils.isEmpty(inviteFriendBean.banner_img)) {
                inviteFriendTab.setVisibility(View.VISIBLE);
                FrescoImageLoader2.setImageUri(inviteFriendTab, inviteFriendBean.banner_img);
            } else {
                inviteFriendTab.setVisibility(View.GONE);
            }
            inviteFriendLayout.setVisibility(View.VISIBLE);
            inviteFriendText.setText(inviteFriendBean.tip_text);
            FrescoImageLoader2.setImageUri(inviteFriendIcon, inviteFriendBean.tip_icon);
        }
    }

    private void requestFreeTip() {
        YogaHttpCommonRequest.requestUserMemberFreeTip(new ApiObserver<UserMemberFreeTipResultBean>() {
            @Override
            public void onNext(UserMemberFreeTipResultBean value) {
                // A null response leaves the cached shop/task values and every view unchanged.
                if (value == null) {
                    return;
                }
                if (value.point_shop != null) {
                    SpUtil.putString("shop_icon", value.point_shop.point_shop_icon);
                    SpUtil.putString("shop_text", value.point_shop.point_shop_text);
                }
                if (value.yucurrency_task != null) {
                    SpUtil.putString("task_icon", value.yucurrency_task.icon);
                    SpUtil.putString("task_text", value.yucurrency_task.text);
                }
                // Runs after the cache writes, because refreshShopTask reads those preferences
                // rather than the response.
                refreshShopTask();
                refreshFreeTip(value);
            }
        });
    }

    private void requestCouponTip() {
        // Logged-out users get no request, so the coupon tip keeps its current state.
        if (!UserUtil.isLogin()) {
            return;
        }
        YogaHttp.get("base/tab/getNoticeOnStart").generateObservable(CouponTipBean.class).
            compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer())).
            subscribe(new ApiObserver<CouponTipBean>() {
                @Override
                public void onNext(CouponTipBean value) {
                    // A notice with text is stored for the coupon click and shown; otherwise the
                    // tip text is cleared and hidden.
                    if (value.mall_voucher_expire_data != null && !TextUtils.isEmpty(value.mall_voucher_expire_data.notice_msg)) {
                        couponTip = value.mall_voucher_expire_data;
                        couponTipText.setText(value.mall_voucher_expire_data.notice_msg);
                        couponTipText.setVisibility(View.VISIBLE);
                    } else {
                        couponTipText.setText("");
                        couponTipText.setVisibility(View.GONE);
                    }
                }
            });
    }

    private void showLoginFragment() {
        // Reuses an existing LoginFragment from the child manager, so repeated refreshes do not
        // stack new instances.
        LoginFragment fragment = AppUtil.findFragment(getChildFragmentManager(), LoginFragment.class);
        if (fragment == null) {
            fragment = LoginFragment.newInstance();
        }
        // The callback is set on every call, reused instance included, so a login from the
        // embedded form always reruns onVisible.
        fragment.setLoginCallback(loginCallback);
        // replace puts the form in the fl_un_login container; commitAllowingStateLoss lets the
        // commit go through even after state is saved.
        getChildFragmentManager().beginTransaction()
            .replace(R.id.fl_un_login, fragment)
            .commitAllowingStateLoss();
    }

    private void hideLoginFragment() {
        // Does nothing when no LoginFragment is attached.
        LoginFragment fragment = AppUtil.findFragment(getChildFragmentManager(), LoginFragment.class);
        if (fragment == null) {
            return;
        }
        getChildFragmentManager().beginTransaction()
            .remove(fragment)
            .commitAllowingStateLoss();
    }

    @Override
    public void onUserLoaded(User user) {
        // Ignores the argument; refreshViews reads the current user from UserUtil.
        refreshViews();
    }

    @Override
    public void onBadgeLoaded(UserBadgeInfo badgeInfo) {
        // Adapter is created in onFirstVisible, so a badge response arriving earlier is
        // dropped; items are only reset when the list changed, to avoid redrawing identical data.
        if (badgeAdapter != null) {
            List<BadgeCategoryInfo> list = badgeInfo.getUserBadgeList();
            if (!badgeAdapter.getItems().equals(list)) {
                badgeAdapter.setItems(list);
            }
        }
    }

    @Override
    public void onTargetLoaded(UserTarget target) {
        // Kept only for the target entry, which passes it to the dialog.
        userTarget = target;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the one-time notebook reminder when the page stops; the stored guide flag keeps
        // loadData from showing it again.
        notebookRemindView.setVisibility(View.GONE);
    }

    private void onInviteFriendClick() {
        // Stops here for logged-out users; loginCallback refreshes the page after login.
        if (!UserUtil.requireLoginWithCallback(getContext(), loginCallback)) {
            return;
        }
        // An unusable link opens the default invite page in the web browser.
        if (inviteLinkInfo == null || inviteLinkInfo.link_type == 0 || TextUtils.isEmpty(inviteLinkInfo.link_content)) {
            ActivityRouter.openWebBrowser(getContext(), ApiUrls.getInviteFriendUrl(), true, "", 0, 0, false);
        } else {
            YogaJumpBean jumpBean = new YogaJumpBean();
            jumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            jumpBean.mYogaJumpSourceType = inviteLinkInfo.link_type;
            // link_content is used both as content id and as link, leaving the jump helper to use
            // whichever fits the link type.
            jumpBean.mYogaJumpContent.mYogaJumpContentId = inviteLinkInfo.link_content;
            jumpBean.mYogaJumpContent.mYogaJumpContentLink = inviteLinkInfo.link_content;
            YogaJumpHelper.getInstance();
            YogaJumpHelper.jumpToYogaTarget(getContext(), jumpBean, 0, false);
        }
    }
    public void scrollToTop() {
        // Returns if called before the view exists.
        if (scrollView == null) {
            return;
        }
        scrollView.scrollTo(0, 0);
    }

    private void bindViews(View view) {
        // Each id here must match the case labels in onItemClick for its click to be handled.
        toolbar = view.findViewById(R.id.toolbar);
        noticeIcon = view.findViewById(R.id.iv_notice);
        noticePointIcon = view.findViewById(R.id.iv_notice_point);
        alreadyLoginLayout = view.findViewById(R.id.cl_already_login);
        headBgView = view.findViewById(R.id.iv_header_bg);
        unLoginLayout = view.findViewById(R.id.fl_un_login);
        personNameText = view.findViewById(R.id.tv_person_name);
        personVipIcon = view.findViewById(R.id.iv_person_vip);
        famousIcon = view.findViewById(R.id.iv_person_famous);
        authIcon = view.findViewById(R.id.iv_person_auth);
        levelLayout = view.findViewById(R.id.ll_level);
        levelText = view.findViewById(R.id.tv_level);
        levelProgress = view.findViewById(R.id.pb_level);
        levelProgressText = view.findViewById(R.id.tv_level_progress);
        followText = view.findViewById(R.id.tv_person_follow);
        fansText = view.findViewById(R.id.tv_person_fans);
        pointText = view.findViewById(R.id.tv_person_point);
        avatarView = view.findViewById(R.id.sdv_avatar);
        myTopicLayout = view.findViewById(R.id.ll_my_topic);
        myCollectLayout = view.findViewById(R.id.ll_my_collect);
        myDownloadLayout = view.findViewById(R.id.ll_my_download);
        partnerLayout = view.findViewById(R.id.cl_partner);
        partnerText = view.findViewById(R.id.tv_partner);
        partnerRedPoint = view.findViewById(R.id.iv_partner_point);
        abilityLayout = view.findViewById(R.id.ll_my_capacity);
        inviteFriendTab = view.findViewById(R.id.sdv_invite_friend_tab);
        openVipText = view.findViewById(R.id.tv_open_vip);
        openVipHintText = view.findViewById(R.id.tv_open_vip_hint);
        personVipLayout = view.findViewById(R.id.cl_person_vip);
        practiceView = view.findViewById(R.id.cl_person_practice);
        healthCenterText = view.findViewById(R.id.tv_health_center);
        healthCenterIcon = view.findViewById(R.id.sdv_health_center);
        healthCenterLayout = view.findViewById(R.id.cl_health_center);
        myTargetLayout = view.findViewById(R.id.cl_my_target);
        growValueText = view.findViewById(R.id.tv_grow_value);
        growthLayout = view.findViewById(R.id.cl_growth);
        challengeLayout = view.findViewById(R.id.cl_challenge);
        challengeValueText = view.findViewById(R.id.tv_challenge_value);
        inviteFriendIcon = view.findViewById(R.id.sdv_invite_friend);
        inviteFriendText = view.findViewById(R.id.tv_invite_friend);
        inviteFriendLayout = view.findViewById(R.id.cl_invite_friend);
        walletRedPoint = view.findViewById(R.id.iv_wallet_red_point);
        walletTipsText = view.findViewById(R.id.tv_wallet_tips);
        walletLayout = view.findViewById(R.id.cl_wallet);
        myOrderLayout = view.findViewById(R.id.cl_my_order);
        myCouponLayout = view.findViewById(R.id.cl_my_coupon);
        couponTipText = view.findViewById(R.id.tv_coupon_tips);
        ybShopDescText = view.findViewById(R.id.tv_yb_shop_des);
        ybShopIcon = view.findViewById(R.id.sdv_yb_shop);
        ybShopLayout = view.findViewById(R.id.cl_yb_shop);
        ybTaskDescText = view.findViewById(R.id.tv_yb_task_des);
        ybTaskIcon = view.findViewById(R.id.sdv_yb_task);
        ybTaskLayout = view.findViewById(R.id.cl_yb_task);
        devicePutInUseLayout = view.findViewById(R.id.cl_device_put_in_use);
        tvQrcodeLayout = view.findViewById(R.id.cl_tv_qrcode);
        convertLayout = view.findViewById(R.id.cl_convert);
        keepAnEyeLayout = view.findViewById(R.id.cl_keep_an_eye_on_rendalor);
        settingRedPoint = view.findViewById(R.id.iv_setting_red_point);
        settingLayout = view.findViewById(R.id.cl_setting);
        scrollView = view.findViewById(R.id.nestedScrollView);
        badgeLayout = view.findViewById(R.id.cl_badge);
        badgeRecyclerView = view.findViewById(R.id.recycler_view);
        notebookRemindView = view.findViewById(R.id.cl_notebook_remind);
    }
}
