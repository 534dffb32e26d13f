/*
 * Builds the membership tab: a collapsing header with user info and a VIP button, a banner strip,
 * a paged recommendation list inside a pull-to-refresh layout, and a floating bubble that slides
 * aside while the list moves. Setup runs once in onFirstVisible. After that, a MembersPresenter
 * loads data and hands it back through the MembersView methods, which fill the views and end the
 * refresh and load-more states. Purchases go from the VipBottomFragment sheet through auto-pay and
 * quick-pay checks to a PayVirtualFragment, whose LiveData reports failures as toasts and
 * successes by opening a result screen. checkBubbleAnimation ties the bubble's slide animator to
 * the list's scroll state and the layout's refresh state.
 */
package com.rendalor.h2.ui.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.banner.CenterCropBannerFactory;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.GetUserVipTagBean;
import com.rendalor.cn.model.bean.NewUserVipInfo;
import com.rendalor.cn.model.bean.PayResultBean;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.model.bean.VipPauseBean;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.paysvip.PayResultActivity;
import com.rendalor.cn.module.paysvip.VipBottomFragment;
import com.rendalor.cn.module.paysvip.VipCenterNewActivity;
import com.rendalor.cn.module.paysvip.VipProductPurchaseActivity;
import com.rendalor.cn.module.wallet.PayTypeDialog;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.loading.YogaStateView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.inter.RefreshStateListener;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.MembersTab;
import com.rendalor.h2.model.PayInfo;
import com.rendalor.h2.model.PaymentType;
import com.rendalor.h2.ui.dailyaudio.DailyAudioManager;
import com.rendalor.h2.ui.members.MembersPresenter;
import com.rendalor.h2.ui.members.MembersTabAdapter;
import com.rendalor.h2.ui.members.MembersView;
import com.rendalor.h2.ui.members.union.UnionMembersPurchaseSuccessActivity;
import com.rendalor.h2.ui.pay.virtual.PayFail;
import com.rendalor.h2.ui.pay.virtual.PayVirtualFragment;
import com.rendalor.h2.ui.vip.PaymentTypeFragment;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.AbTestManager;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.widget.AlphaOnOffsetChangedListener;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Pair;

/**
 * 会员tab
 *
 */
public class MembersFragment extends BasicFragment implements VipBottomFragment.VipActionListener, MembersView , PaymentTypeFragment.PaymentTypeListener, VipCenterCallback , OnRefreshLoadmoreListener {

    private BannerView bannerView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;

    public List<String> tabTitles = new ArrayList<>();
    private MembersPresenter presenter;
    /**
     * Key for the next recommendation page, replaced by every tab or page response. Null turns
     * load-more off, and null or empty stops onLoadmore from sending a request.
     */
    private String loadMoreKey;
    /**
     * Set only in onPaymentSelected when the user picks a recommended package. handlePayResult
     * reads its needAddress and id for the address result screen.
     */
    private RecommendPackageDetailBean recommendPackage;
    private YogaStateView stateView;
    /**
     * Product shown in the purchase sheet, filled from the tab response and from showSVipProducts.
     * While it is null, showVipPurchaseDialog sends the user to the VIP center instead of opening
     * the sheet.
     */
    private SVipProductBean vipProduct;
    private MembersTabAdapter tabAdapter;
    private ImageView noBannerImage;
    private ImageView bannerLeftImage;
    private ImageView bannerRightImage;
    private FrameLayout bubbleLayout;
    private SimpleDraweeView bubbleImage;
    private ImageView closeBubbleImage;
    /**
     * Bubble data from the last showUserVipTag response. refreshBubble hides the bubble while it
     * is null, and the click and close handlers read its id and link.
     */
    private GetUserVipTagBean.BubbleBean bubbleBean;
    private PayVirtualFragment payVirtualFragment;
    private View overlayView;
    private SimpleDraweeView avatarView;
    private TextView nicknameText;
    private TextView descText;
    private AttributeTextView vipText;
    private SimpleDraweeView joinVipImage;
    /**
     * Stays -1 until the first tab response that carries a recommend bean, and is sent as a string
     * in several analytics calls.
     */
    private int userIdentity = -1;//从什么身份进入到会员页的身份
    /**
     * Set in onFirstVisible and cleared by the first tab response with a recommend bean, so
     * userIdentity is captured and the page view re-tracked only once.
     */
    private boolean firstLoad;

    public static MembersFragment newInstance() {
        return new MembersFragment();
    }

    /**
     * Views are bound before the retry listener is set, because stateView is only looked up in
     * bindViews. The rest of the setup waits for onFirstVisible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_members, container, false);
        bindViews(view);
        stateView.setYogaStateViewListener(() -> MembersFragment.this.retryLoad());
        return view;
    }
    /**
     * Shows the loading state and reloads through onRefresh. Does nothing if stateView was never
     * bound.
     */
    private void retryLoad() {
        if (stateView != null) {
            stateView.showLoading();
            onRefresh(refreshLayout);
        }
    }

    /**
     * One-time setup. Order matters: payVirtualFragment must exist before setupListeners observes
     * its LiveData, and slideAnimator and slideDistance must be set before any scroll or refresh
     * callback can reach checkBubbleAnimation.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        firstLoad = true;
        tabTitles.add("每日瑜伽VIP");
        tabTitles.add("超值套餐");
        toolbar.setSubtitle(getString(R.string.members));
        toolbar.setSubtitleTextColor(getResources().getColor(R.color.cn_white_base_color));
        AlphaOnOffsetChangedListener alphaOnOffsetChangedListener = new AlphaOnOffsetChangedListener(toolbar, collapsingToolbar);
        alphaOnOffsetChangedListener.setTransparentIconRes(0);
        alphaOnOffsetChangedListener.setSolidIconRes(0);
        appBarLayout.addOnOffsetChangedListener(alphaOnOffsetChangedListener);
        presenter = new MembersPresenter(this);
        // Attached as a child fragment so that setupListeners can observe its pay state and pay
        // result LiveData.
        payVirtualFragment = PayVirtualFragment.Companion.attach(getChildFragmentManager());
        bannerView.getLayoutParams().height = BannerHelper.getBannerLargeHeight(getResources());
        bannerView.setIndicatorPaddingBottom(76);
        bannerView.setImageLoader(new CenterCropBannerFactory());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tabAdapter = new MembersTabAdapter(this);
        recyclerView.setAdapter(tabAdapter);
        // Loading stays shown until a response arrives; showMembersTab later calls hideError on
        // it, and showError replaces it only when the list is empty.
        stateView.showLoading();
        // These three loads run independently, and each result comes back through one of this
        // fragment's MembersView methods.
        presenter.loadMembersTab();
        presenter.loadMembers();
        presenter.loadUserVipTag();
        refreshLayout.setOnRefreshLoadmoreListener( this);
        // The bubble is collapsed by shifting it 56dp to the right. The animator runs from that
        // offset to 0, so start() slides it in and reverse() slides it out.
        slideDistance = CommonUtil.dpToPx(getContext(), 56.0F);
        slideAnimator = ObjectAnimator.ofFloat(bubbleLayout, "translationX", slideDistance, 0);
        slideAnimator.setDuration(300);
        slideAnimator.addUpdateListener(this::updateBubbleAlpha);
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Checks the state again 100 ms after each run, because checkBubbleAnimation ignores
            // scroll or refresh changes that happen while the animator is running.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 延迟100ms后检查滑动状态
                AndroidSchedulers.mainThread().scheduleDirect(this::runDelayedCheck, 100, TimeUnit.MILLISECONDS);
            }

            private void runDelayedCheck() {
                checkBubbleAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        setupListeners();
        refreshUserInfo();
    }
    /**
     * Moves the bubble between translationX slideDistance (collapsed) and 0 (shown). It is created
     * in onFirstVisible and is null before the first visibility.
     */
    private ObjectAnimator slideAnimator;
    /**
     * 56dp converted to pixels; it is both the slide offset and the divisor for the bubble's
     * alpha.
     */
    private int slideDistance;
    /**
     * Maps the animated offset to opacity: progress = offset / slideDistance and alpha = 1 - 0.6 ×
     * progress, giving 1.0 when shown and 0.4 when collapsed. For example, with slideDistance 168,
     * an offset of 84 gives progress 0.5 and alpha 0.7.
     */
    private void updateBubbleAlpha(ValueAnimator animation) {
        if (bubbleLayout == null || animation == null) {
            return;
        }
        // Skips values that are not Float, because the cast below needs one.
        if (!(animation.getAnimatedValue() instanceof Float)) {
            return;
        }
        float progress = (float) animation.getAnimatedValue() / slideDistance;
        //透明度 40%~100%
        float alpha = 1.0f - (progress * 0.6f);
        bubbleLayout.setAlpha(alpha);
    }
    /**
     * Wires banner analytics, header clicks, list scrolling, refresh-state changes and payment
     * LiveData. It is called once, from onFirstVisible, after payVirtualFragment is attached.
     */
    private void setupListeners() {
        bannerView.setOnBannerListener(new BannerListener() {
            @Override
            public void onBannerExposed(int position, List<Banner> exposedItems) {
                // Every banner's numeric id is filled from its string id before reporting, but
                // only the item at position is reported.
                for (Banner banner : exposedItems) {
                    banner.setmBannerId(CommonUtil.parseIntSafe(banner.id));
                }
                BannerHelper.reportBannerAnalytics(position, exposedItems.get(position), getAnalyticsSource(), "view_operation_banner");
            }

            @Override
            public void onBannerClicked(int index, List<Banner> bannerList) {
                for (Banner banner : bannerList) {
                    banner.setmBannerId(CommonUtil.parseIntSafe(banner.id));
                }
                // A click that finds a banner is tracked, records source 30113 with the banner id,
                // and then opens the banner target.
                Banner banner = bannerList.get(index);
                if (banner == null) {
                    return;
                }
                BannerHelper.reportBannerAnalytics(index, banner, getAnalyticsSource(), "click_operation_banner");
                VipSourceUtil.getInstance().recordSourceId(30113, banner.getmBannerId());
                AnalyticsUtil.trackDealDetailClickWithPurchase("VIP", getAnalyticsSource(), 16, "-1", "", -1, "-1", "-1", 1, -999,String.valueOf(userIdentity));
                BannerHelper.openBanner(getContext(), banner, 54);
            }
        });
        // All three header views share onHeaderClick. The overlay view passes the login check but
        // matches no case in the switch.
        ViewClickHelper.setOnClickListener(v -> onHeaderClick(v), avatarView, overlayView, vipText);
        recyclerView.addOnScrollListener(provideScrollListener());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging starts when the last visible index is exactly two below the item count.
                // For example, with 20 items it starts when index 18 is the last visible. The tag
                // guard in onLoadmore drops repeat calls while a page is loading.
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (tabAdapter.getItemCount() - lastPosition == 2) {
                    onLoadmore(refreshLayout);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change, such as a drag starting or the list settling to idle,
                // re-evaluates whether the bubble should slide in or out.
                checkBubbleAnimation();
            }
        });

        // 同时监听 SmartRefreshLayout 状态改变
        RefreshStateListener refreshListener = new RefreshStateListener(refreshLayout);
        // Refresh header and footer states also drive the bubble, so it collapses while the user
        // pulls to refresh or more items load.
        refreshListener.setOnStateChangedListener((refreshLayout, oldState, newState) -> {
            onRefreshStateChanged(refreshLayout, oldState, newState);
        });
        refreshLayout.setOnMultiPurposeListener(refreshListener);
        // Both observers are bound to the view lifecycle owner, so they stop when the view is
        // destroyed.
        payVirtualFragment.getPayStateLiveData().observe(getViewLifecycleOwner(), payFail -> showPayError(payFail));
        payVirtualFragment.getPayResultLiveData().observe(getViewLifecycleOwner(), pay -> {
            handlePayResult(pay);
        });
    }

    /**
     * Login comes first: when requireLoginWithCallback returns false, nothing else runs. After
     * that, the avatar opens the VIP center and the VIP text runs the same flow as the join
     * button.
     */
    private void onHeaderClick(View v) throws Exception {
        if (!UserUtil.requireLoginWithCallback(getContext(), this)) {
            return;
        }
        switch (v.getId()) {
            case R.id.sdv_avatar:
                startActivity(VipCenterNewActivity.createIntent(getContext()));
                break;
            case R.id.tv_vip:
                onVipButtonClick();
                break;
        }
    }
    private void onRefreshStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        checkBubbleAnimation();
    }

    private static void showPayError(PayFail it) {
        ToastUtil.show(it.getPayFailMessage());
    }

    /**
     * The data is refreshed first so the membership state updates, then one result screen is
     * chosen. activityVipType 1 opens the union-member success page. Otherwise, if the pay info
     * asks for an address and a recommended package was chosen, the address result page opens; in
     * every other case, the plain result page opens.
     */
    private void handlePayResult(Pair<PayInfo, PayResultBean> it) {
        onRefresh(refreshLayout);
        PayInfo payInfo = it.getFirst();
        PayResultBean paySuccess = it.getSecond();
        if (paySuccess.activityVipType == 1) {
            //联合会员支付成功
            startActivity(UnionMembersPurchaseSuccessActivity.createIntent(getContext(), paySuccess.orderNumber));
        } else if (payInfo.payResultAddress && recommendPackage != null) {
            startActivity(PayResultActivity.createIntentWithAddress(getContext(), paySuccess, paySuccess.orderNumber,recommendPackage.needAddress,recommendPackage.id));
        } else {
            startActivity(PayResultActivity.createIntent(getContext(), paySuccess, paySuccess.orderNumber));
        }
    }
    /**
     * Acts only when all views exist, the bubble is visible and the animator is idle. Requests
     * that arrive mid-animation are covered by the delayed recheck in onAnimationEnd.
     */
    private void checkBubbleAnimation() {
        if (getContext() == null) {
            return;
        }
        if (refreshLayout == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (bubbleLayout == null) {
            return;
        }
        if (bubbleLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (slideAnimator == null) {
            return;
        }
        if (slideAnimator.isRunning() || slideAnimator.isStarted()) {
            return;
        }
        // 判断是否需要收起或展开
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !refreshLayout.getState().isHeader()
                && !refreshLayout.getState().isFooter()) {
            // 停止滑动，展开悬浮球
            if (bubbleLayout.getTranslationX() == slideDistance) {
                // Slides in only from the fully collapsed offset, so a bubble that is already
                // shown or halfway is left alone.
                slideAnimator.start();
            }
        } else if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING
                || refreshLayout.getState().isHeader()
                || refreshLayout.getState().isFooter()) {
            // 开始滑动，收起悬浮球
            if (bubbleLayout.getTranslationX() == 0) {
                // Reverse runs from 0 back to slideDistance and starts only from the fully shown
                // position. A settling scroll with no refresh active matches neither branch, so
                // nothing changes.
                slideAnimator.reverse();
            }
        }
    }
    /**
     * Records the source and the click, then checks remind info 12. Without a link, the purchase
     * flow opens; with one, the user jumps to that link with login not required and VIP source
     * type 8.
     */
    private void onVipButtonClick() {
        VipSourceUtil.getInstance().recordSource(30117,"");
        AnalyticsUtil.trackDealDetailClickWithPurchase("VIP", getAnalyticsSource(), 18, "-1", "", -1, "-1", "-1", 1, -999, String.valueOf(userIdentity));

        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(12);
        if (remindInfo == null || !remindInfo.hasLink()) {
            showVipPurchaseDialog();
        } else {
            YogaJumpBean yogaJumpBean = new YogaJumpBean();
            yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
            yogaJumpBean.mYogaJumpSourceType = remindInfo.link.link_type;
            yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = remindInfo.link.link_title;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = remindInfo.link.link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = remindInfo.link.link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
            yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
            YogaJumpHelper.getInstance().jump(getContext(), yogaJumpBean, 0, true);
        }

    }

    /**
     * Runs on every visibility: it tracks the view, reloads products and the VIP tag, reloads
     * members only when the presenter reports a refresh is needed, and redraws the header. The
     * bubble is hidden while daily audio is playing, matching the audio check in refreshBubble.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        trackVipPageView();
        presenter.loadSVipProducts();
        if (presenter.needRefresh()) {
            presenter.loadMembers();
        }
        presenter.loadUserVipTag();
        refreshUserInfo();
        YogaHttpCommonRequest.reportUserProperties("user_slice");
        if (!DailyAudioManager.getInstance().isStopped()) {
            hideBubble();
        }
    }
    /**
     * Sets the header from the current user in one of five states: logged out, active VIP with a
     * type (shows the end date), paused (offers recovery), expired (offers renewal) or never a
     * member (offers joining). If remind info 12 exists, its guide_button text replaces the VIP
     * button text in every state.
     */
    private void refreshUserInfo() {
        User user = UserUtil.getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            FrescoImageLoader2.setImageUri(avatarView, user.getAvatar());
        } else {
            FrescoImageLoader2.setResImage(avatarView, R.drawable.icon_user_default);
        }
        if (user == null) {
            nicknameText.setText(R.string.un_login);
            // 未登录
            descText.setText(R.string.member_tab_button_default_text);
            vipText.setText(R.string.kt_vip);
        } else {
            UserTypeInfo vipTag = user.getUserType();
            nicknameText.setText(user.nickName);
            if (user.userIsVip() && null != vipTag) {
                descText.setText(String.format(getString(R.string.pay_vip_result_time), CommonUtil.formatDateMillis(user.getVipEndTime())));
                vipText.setText(R.string.now_buy_vip);
            } else if (user.getVipPause().is_pause) {
                descText.setText(R.string.member_had_pause);
                vipText.setText(R.string.recover_vip);
            } else {
                if (UserUtil.getCurrentUser().has_history_member) {
                    descText.setText(R.string.member_had_expired);
                    vipText.setText(R.string.now_buy_vip);
                } else {
                    descText.setText(R.string.you_don_t_have_a_member_yet);
                    vipText.setText(R.string.kt_vip);
                }
            }
        }
        NewUserVipInfo.RemindInfo remindInfo = NewUserVipInfo.getUserVipRemindInfo(12);
        if (remindInfo == null) {
            return;
        }
        vipText.setText(remindInfo.guide_button);
    }
    /**
     * Uses userIdentity, which is -1 until the first tab response sets it; showMembersTab calls
     * this again once it is known.
     */
    private void trackVipPageView() {
        AnalyticsUtil.trackPageViewLegacy(getAnalyticsSource(), "");
        VipSourceUtil.getInstance().recordSource(30112,"");
        AnalyticsUtil.trackDealDetailViewWithSlice("VIP", getAnalyticsSource(), "", false, "-1", "-1", -999,userIdentity);
    }
    /**
     * A paused membership shows the recovery dialog instead. Without a product, the method clicks
     * the avatar, which leads through onHeaderClick to the VIP center. An open sheet, found by its
     * class-name tag, is reused; this fragment is only bound to it again as listener.
     */
    private void showVipPurchaseDialog() {
        if (UserUtil.getCurrentUser().getVipPause().is_pause) {
            showPauseDialog(true);
            return;
        }
        if (vipProduct == null) {
            avatarView.performClick();
            return;
        }
        VipBottomFragment fragment = (VipBottomFragment) getChildFragmentManager()
                .findFragmentByTag(VipBottomFragment.class.getName());
        if (fragment == null) {
            fragment = VipBottomFragment.newInstance(vipProduct, null, false);
            fragment.setListeners(this, this)
                    .show(getChildFragmentManager(), VipBottomFragment.class.getName());
        } else {
            fragment.setListeners(this, this);
        }
    }
    /**
     * Pull-to-refresh, retry and every payment success all reload members and the VIP tag. The
     * refresh state is finished in showMembersTab or showError.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadMembers();
        presenter.loadUserVipTag();
    }

    /**
     * The list's tag marks a page request in flight: it is set to LOAD here and reset to null in
     * showMembersTab, showVipRecommend and showError. No request is sent while loadMoreKey is null
     * or empty.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        if (recyclerView.getTag() == null && !TextUtils.isEmpty(loadMoreKey)) {
            recyclerView.setTag("LOAD");
            presenter.loadRecommendPage(loadMoreKey);
        }
    }

    @Override
    public void onLogin() {
        onRefresh2();
    }
    @Override
    public void onRefresh2() {
        presenter.loadMembers();
        presenter.loadUserVipTag();
    }


    /**
     * Replaces the list with the first page and stores the next page key. The first response after
     * the first visibility also captures userIdentity and tracks the page view again with it.
     */
    @Override
    public void showMembersTab(MembersTab membersTab, String loadMoreKey) {
        if (firstLoad&&null!=membersTab&&null!=membersTab.getVipRecommendBean()) {
            firstLoad = false;
            userIdentity = membersTab.getVipRecommendBean().userIdentity;
            trackVipPageView();
        }
        this.loadMoreKey = loadMoreKey;
        this.vipProduct = membersTab.sVipProductBean;
        if (stateView != null) {
            stateView.hideError();
        }
        // With no banners, a placeholder image takes the place of the banner and both of its side
        // images.
        if (membersTab.getBannerForm().getList().isEmpty()) {
            noBannerImage.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            bannerLeftImage.setVisibility(View.GONE);
            bannerRightImage.setVisibility(View.GONE);
        } else {
            // With exactly one banner, its view event is reported here for position 0, after its
            // numeric id is set.
            if (1 == membersTab.getBannerForm().getList().size()) {
                Banner banner = membersTab.getBannerForm().getList().get(0);
                banner.setmBannerId(CommonUtil.parseIntSafe(banner.id));
                BannerHelper.reportBannerAnalytics(0, banner, getAnalyticsSource(), "view_operation_banner");
            }
            noBannerImage.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            bannerLeftImage.setVisibility(View.VISIBLE);
            bannerRightImage.setVisibility(View.VISIBLE);
            bannerView.setBannerList(membersTab.getBannerForm().getList(), true);
        }
        tabAdapter.setItems(membersTab.getVipRecommendBean().getTabList());
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Load-more is turned off only when there is no next key, and clearing the tag lets paging
        // run again.
        refreshLayout.setLoadmoreFinished(this.loadMoreKey == null);
        recyclerView.setTag(null);
        refreshUserInfo();
    }

    /**
     * Binds the join button and stores the bubble data. A null response leaves both unchanged.
     */
    @Override
    public void showUserVipTag(GetUserVipTagBean userVipTagBean) {
        if (userVipTagBean == null) {
            return;
        }
        bindJoinVipButton(userVipTagBean.button);
        bubbleBean = userVipTagBean.bubble;
        refreshBubble();
    }

    /**
     * 绑定加入VIP按钮
     */
    private void bindJoinVipButton(GetUserVipTagBean.ButtonBean button) {
        // A non-empty logoCover switches to an image button with its own click handler; otherwise
        // the text button is shown. Returns early if the button data or any needed view is null.
        if (button == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (joinVipImage == null) {
            return;
        }
        if (vipText == null) {
            return;
        }
        if (!TextUtils.isEmpty(button.logoCover)) {
            // 图片按钮
            joinVipImage.setVisibility(View.VISIBLE);
            vipText.setVisibility(View.GONE);

            FrescoImageLoader2.setImageUri(joinVipImage, button.logoCover);
            ViewClickHelper.setOnClickListener(v -> onJoinVipClick(button, v), joinVipImage);
        } else {
            // 文字按钮
            joinVipImage.setVisibility(View.GONE);
            vipText.setVisibility(View.VISIBLE);
        }
    }
    private void onJoinVipClick(GetUserVipTagBean.ButtonBean button, View v) throws Exception {

        // Without a link, or with link_type 0, login is required and the normal VIP button flow
        // runs. Otherwise the click is tracked and the configured link opens, with no login check
        // here.
        if (button.link == null || button.link.link_type == 0) {
            // 无跳转
            if (!UserUtil.requireLoginWithCallback(getContext(), this)) {
                return;
            }
            onVipButtonClick();
            return;
        }
        AnalyticsUtil.trackDealDetailClickFull("VIP", getAnalyticsSource(), 18, "-1", "", -1, "-1", "-1", 1, -999);
        YogaJumpBean.jump(getContext(), button.link);
    }
    /**
     * 重置小气泡
     */
    public void refreshBubble() {

        // The bubble needs four things: data, stopped daily audio, a cover image and a link with a
        // non-zero type. If any of them fails, it is hidden.
        if (bubbleLayout == null) {
            return;
        }
        if (closeBubbleImage == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        // 检查显示条件：存在气泡数据、无音频播放、设置了图片、跳转配置有效
        if (bubbleBean == null || !DailyAudioManager.getInstance().isStopped() ||
                TextUtils.isEmpty(bubbleBean.logoCover) ||
                bubbleBean.link == null || bubbleBean.link.link_type == 0) {
            bubbleLayout.setVisibility(View.GONE);
            return;
        }

        // 检查是否当天已关闭
        String key = "member_bubble_closed" + AppUtil.today() + bubbleBean.bubbleId;
        if (PersistenceUtils.getBoolean2(key)) {
            // 当天已关闭，不再显示
            bubbleLayout.setVisibility(View.GONE);
            return;
        }
        // 显示气泡
        bubbleLayout.setVisibility(View.VISIBLE);
        FrescoImageLoader2.setImageUri(bubbleImage, bubbleBean.logoCover);
        ViewClickHelper.setOnClickListener(this::onBubbleClick, bubbleLayout);
        ViewClickHelper.setOnClickListener(this::onBubbleClose, closeBubbleImage);
        // A view event is sent each time the bubble is shown, with the same parameters as the
        // click and close events apart from the action name.
        AnalyticsUtil.trackAdClickWithGroup("295", 0, String.valueOf(bubbleBean.bubbleId), 0, "view_operation_recommend", bubbleBean.link.link_content, bubbleBean.link.link_type, "", "会员tab_右侧悬浮小气泡", "-1", "-1", 0);

    }
    private void onBubbleClick(View v) throws Exception {
        // Records the bubble id as source 30148, tracks the click and opens the bubble's link.
        VipSourceUtil.getInstance().recordSourceId(30148, bubbleBean.bubbleId);
        AnalyticsUtil.trackAdClickWithGroup(
                "295",
                0,
                String.valueOf(bubbleBean.bubbleId),
                0,
                "click_operation_recommend",
                bubbleBean.link.link_content,
                bubbleBean.link.link_type,
                "",
                "会员tab_右侧悬浮小气泡",
                "-1",
                "-1",
                0
        );
        YogaJumpBean.jump(getContext(), bubbleBean.link);
    }
    private void onBubbleClose(View v) throws Exception{
        // Tracks the close, hides the bubble and stores the day-and-id key that refreshBubble
        // checks. The bubble stays hidden until the day value or the bubble id changes.
        AnalyticsUtil.trackAdClickWithGroup(
                "295",
                0,
                String.valueOf(bubbleBean.bubbleId),
                0,
                "close_operation_recommend",
                bubbleBean.link.link_content,
                bubbleBean.link.link_type,
                "",
                "会员tab_右侧悬浮小气泡",
                "-1",
                "-1",
                0
        );
        bubbleLayout.setVisibility(View.GONE);
        PersistenceUtils.putBoolean("member_bubble_closed" + AppUtil.today() + bubbleBean.bubbleId, true);
    }
    /**
     *  隐藏气泡
     */
    private void hideBubble() {
        // Only hides the bubble; a later refreshBubble shows it again when its conditions hold.
        if (bubbleLayout == null || !bubbleLayout.isShown())  {
            return;
        }
        bubbleLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSVipProducts(SVipProductBean sVipProductBean) {
        vipProduct = sVipProductBean;
    }

    @Override
    public void showError(String message) {
        // Ends both refresh states. The error view appears only when the list is empty, so a
        // failed page load keeps the items already shown.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (tabAdapter.getItemCount() == 0 && stateView != null) {
            stateView.showError(message);
        }
        recyclerView.setTag(null);
    }

    @Override
    public void showVipRecommend(VipRecommendBean vipRecommendBean, String loadMoreKey) {
        // Appends the next page, advances loadMoreKey, disables load-more when the key is null and
        // clears the in-flight tag.
        tabAdapter.appendItems(vipRecommendBean.getTabList());
        this.loadMoreKey = loadMoreKey;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        refreshLayout.setLoadmoreFinished(this.loadMoreKey == null);
        recyclerView.setTag(null);
    }

    @Override
    public void showVipPause(VipPauseBean vipPauseBean) {
        // Only asks the presenter to reload the user.
        presenter.refreshUser();
    }
    @Override
    public void onVisibilityChange(boolean b) {
        // Shows the recovery dialog with the resource message rather than the fixed paused text.
        showPauseDialog(false);
    }
    @Override
    public void onShow() {
        showVipPurchaseDialog();
    }

    @Override
    public void onPayRequested(SVipProductBean sVipProductBean, int purchaseJoin) {
        // Pays for the sheet's default VIP product and does nothing if there is none. The confirm
        // dialog's callback takes the voucher path, and handlePayTypes runs only when
        // checkAutoPayAndShowDialog returns false.
        SVipSettingData vipSettingData = sVipProductBean.mDefaultVip;
        if (vipSettingData == null) {
            return;
        }
        if (checkAutoPayAndShowDialog(vipSettingData.isAutoPay(), () -> {
            useVoucherAndPay(vipSettingData);
        })) {
            return;
        }
        handlePayTypes(vipSettingData.isAutoPay(), vipSettingData.createPayTypeList(),
                vipSettingData.getPayType(), vipSettingData);
    }
    @Override
    public void onRecommendPayRequested(RecommendPackageDetailBean recommendPackageDetailBean, int purchaseJoin) {
        // Same flow as onPayRequested, but for a recommended package, which is passed on as the
        // payment object.
        if (checkAutoPayAndShowDialog(recommendPackageDetailBean.isAutoPay(), () -> {
            useVoucherAndPay(recommendPackageDetailBean);
        })) {
            return;
        }
        handlePayTypes(recommendPackageDetailBean.isAutoPay(), recommendPackageDetailBean.createPayTypeList(),
                recommendPackageDetailBean.getPayType(), recommendPackageDetailBean);
    }
    @Override
    public void onPaymentSelected(final PaymentType type, int vipSourceId) {
        // A recommended package is stored before paying so handlePayResult can read its address
        // fields. A type object of any other kind is ignored.
        if (type.object instanceof SVipSettingData) {
            payWithType(type.object, vipSourceId);
        } else if (type.object instanceof RecommendPackageDetailBean) {
            recommendPackage = (RecommendPackageDetailBean) type.object;
            payWithType(type.object, vipSourceId);
        }
    }
    @Override
    public void showQuickPayResult(Object object) {
        // Result of checkQuickPay. For a VIP product with quickPay, pay type 132 pays at once and
        // any other type opens the chooser preset to it. Without quickPay, the sheet closes and a
        // purchase page opens. A recommended package always takes the 132-or-chooser path.
        if (object instanceof SVipSettingData) {
            SVipSettingData settingData = (SVipSettingData) object;
            if (settingData.quickPay) {
                if (settingData.getPayType() == 132) {
                    payWithType(object, 132);
                } else {
                    this.showPayTypeDialog(PaymentType.createPaymentType(object, settingData.getPayType()), false);
                }
            } else {
                // Under payment process variant "1", the loading state is cleared before the
                // purchase page opens.
                if (AbTestManager.getInstance().getPaymentProcess().equals("1")) {
                    setLoading(false);
                }
                dismissVipBottom();
                startActivity(VipProductPurchaseActivity.createIntent(getContext(), settingData, 0, 0,vipProduct.user_identity));
            }
        } else {
            RecommendPackageDetailBean recommendPackageDetailBean = (RecommendPackageDetailBean) object;
            if (recommendPackageDetailBean.getPayType() == 132) {
                payWithType(object, 132);
            } else {
                this.showPayTypeDialog(PaymentType.createPaymentType(object, recommendPackageDetailBean.getPayType()), false);
            }
        }
    }


    @Override
    public void onSelectPayType(int vipSourceId, String orderNumber) {
        AnalyticsUtil.trackDealDetailClickBase("VIP", getAnalyticsSource(), vipSourceId, orderNumber, "", "-1", "-1", -999);
    }

    @Override
    public void onPayResult(int payResult, String orderNumber, int payType, String payTypeString) {
        AnalyticsUtil.trackClickGeneralWithBlock(getAnalyticsSource(), 211, payResult, orderNumber, payType, payTypeString, "会员");
    }

    private boolean checkAutoPayAndShowDialog(boolean autoPay, YogaCommonDialog.CancelListener listener) {
        // Returns false only when the user is not paused and has no subscription info, which lets
        // the caller continue. In every other case it stops the flow: a paused user sees recovery,
        // auto-pay shows a toast, and otherwise the sheet closes and a confirm dialog appears
        // whose cancel button reads "buy" and runs listener.
        if (UserUtil.getCurrentUser().getVipPause().is_pause/*暂停*/) {
            showPauseDialog(true);
        } else if (!UserUtil.hasSubscribeInfo()) {
            return false;
        } else if (autoPay) {
            ToastUtil.show(getString(R.string.has_auto_buy_no_need));
        } else {
            dismissVipBottom();
            YogaCommonDialog.newBuilder(getActivity())
                    .setMessageRes(R.string.vip_normal_product_buy_desc)
                    .setSubmitText(getString(R.string.cancel))
                    .setCancelText(getString(R.string.buy))
                    .setCancelListener(listener)
                    .build()
                    .show();
        }
        return true;
    }
    private void handlePayTypes(boolean autoPay, List<PayTypeDialog.PayType> types, int payType, Object object) {
        // With auto-pay, no listed types pays with 17, one type pays with that type's id, and two
        // or more open the chooser preset to payType. Without auto-pay, the voucher and quick-pay
        // check runs instead.
        if (autoPay) {
            if (types.isEmpty()) {
                dismissVipBottom();
                payWithType(object, 17);
            } else if (1 == types.size()) {
                dismissVipBottom();
                payWithType(object, types.get(0).id);
            } else {//多选方式
                showPayTypeDialog(PaymentType.createPaymentType(object, payType), true);
            }
        } else {
            useVoucherAndPay(object);
        }
    }
    private void useVoucherAndPay(Object object) {
        // A VIP product is flagged to use a voucher before checkQuickPay. The result comes back in
        // showQuickPayResult.
        if (object instanceof SVipSettingData) {
            SVipSettingData vipSettingData = (SVipSettingData) object;
            vipSettingData.useVoucher = true;
            this.presenter.checkQuickPay(vipSettingData.product_id, object);
        } else {
            RecommendPackageDetailBean recommendPackageDetailBean = (RecommendPackageDetailBean) object;
            this.presenter.checkQuickPay(recommendPackageDetailBean.id, recommendPackageDetailBean);
        }
    }
    private void payWithType(Object object, int vipSourceId) {
        // Hands the pay info to payVirtualFragment, whose outcome arrives through the LiveData
        // observed in setupListeners. Any object that is not an SVipSettingData is cast to
        // RecommendPackageDetailBean.
        if (object instanceof SVipSettingData) {
            SVipSettingData vipSettingData = (SVipSettingData) object;
            payVirtualFragment.pay(vipSettingData.payInfo(), vipSourceId);
        } else {
            RecommendPackageDetailBean recommendPackageDetailBean = (RecommendPackageDetailBean) object;
            payVirtualFragment.pay(recommendPackageDetailBean.payInfo(), vipSourceId);
        }
    }
    private void showPauseDialog(boolean pauseVip) {
        String message;
        // true gives the fixed paused-membership text and false the resource text, which is also
        // used if the chosen text is empty. The recover button runs onContinueRecover.
        if (pauseVip) {
            message = "你的会员目前为暂停状态，恢复后即可进行续费操作";
        } else {
            message = getString(R.string.recover_vip_dialog_msg_2);
        }
        AnalyticsUtil.trackClickGeneral("pay_info_activity", 34, 0, "", 0);
        YogaCommonDialog.newBuilder(getContext())
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.recover_vip_dialog_msg_2) : message)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.recover))
                .setSubmitListener((YogaCommonDialog.SubmitListener) this::onContinueRecover)
                .build()
                .show();
    }
    private void onContinueRecover() {
        // Tracks the recover click and asks the presenter to continue the paused membership.
        AnalyticsUtil.trackClickGeneral("pay_info_activity", 35, 0, "", 0);
        presenter.pauseVip("continue");
    }
    private void showPayTypeDialog(PaymentType paymentType, boolean onDemand) {
        // Opens a new sheet preset to paymentType, or updates an open one and passes onDemand to
        // it as given.
        VipBottomFragment fragment = (VipBottomFragment) getChildFragmentManager()
                .findFragmentByTag(VipBottomFragment.class.getName());
        if (fragment == null) {
            fragment = VipBottomFragment.newInstance(vipProduct, paymentType, false);
            fragment.setListeners(this, this);
            fragment.show(getChildFragmentManager(), VipBottomFragment.class.getName());
        } else {
            fragment.setListeners(this, this);
            fragment.onPaymentTypeChanged(paymentType, onDemand);
        }
    }
    private void dismissVipBottom() {
        VipBottomFragment fragment = (VipBottomFragment) getChildFragmentManager()
                .findFragmentByTag(VipBottomFragment.class.getName());
        if (fragment == null) {
            return;
        }
        // dismissAllowingStateLoss lets this run even after the fragment state is saved.
        fragment.dismissAllowingStateLoss();
    }
    private void bindViews(View rootView) {
        // Looks up every view used by this fragment, so it must run before any other method
        // touches them; it also disables over-scroll bounce on the refresh layout.
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        toolbar = rootView.findViewById(R.id.toolbar);
        collapsingToolbar = rootView.findViewById(R.id.collapsingToolbarLayout);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        noBannerImage = rootView.findViewById(R.id.iv_no_banner);
        bannerView = rootView.findViewById(R.id.banner_view);
        bannerLeftImage = rootView.findViewById(R.id.iv_banner_left);
        bannerRightImage = rootView.findViewById(R.id.iv_banner_right);
        overlayView = rootView.findViewById(R.id.view);
        avatarView = rootView.findViewById(R.id.sdv_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        descText = rootView.findViewById(R.id.tv_desc);
        vipText = rootView.findViewById(R.id.tv_vip);
        joinVipImage = rootView.findViewById(R.id.sdv_join_vip);
        bubbleLayout = rootView.findViewById(R.id.fl_bubble);
        bubbleImage = rootView.findViewById(R.id.sdv_bubble);
        closeBubbleImage = rootView.findViewById(R.id.iv_close_bubble);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        stateView = rootView.findViewById(R.id.yoga_state_view);
        refreshLayout.setEnableOverScrollBounce(false);
    }

    @Override
    public void onPageVisibleHook() {
        // Returns before the views are bound. Otherwise it expands the app bar, then scrolls the
        // list to the top and refreshes.
        if (appBarLayout == null) {
            return;
        }
        appBarLayout.setExpanded(true);
        CommonUtil.scrollToTopAndRefresh(recyclerView, refreshLayout);
    }

    @Override
    public String getAnalyticsSource() {
        // Source id for this page's analytics; the bubble events pass the same value as their
        // first argument.
        return "295";
    }
}
