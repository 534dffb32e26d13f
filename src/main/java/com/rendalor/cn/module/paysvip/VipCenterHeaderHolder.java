/*
 * Renders the top of a VIP purchase page in one of three states picked from the current user:
 * paused membership, active member with membership cards, or non-member with a product picker and
 * buy bar. The constructor binds views, builds the product, challenge and privilege lists, and
 * fills the buy bar once. bindData then chooses the state, fills the adapters, sizes the operation
 * banner and attaches every listener again. Product taps, the auto-renew checkbox and events from
 * the callback's subject all change the tag values in showVipList or re-read them. After that they
 * refresh the buy bar through refreshBottom and updatePriceText, which share the subscribeText
 * field.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.common.WebRouter;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.cn.components.image.FrescoLoader;
import com.rendalor.cn.components.stat.EventStat;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.SVipProductBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.VipCardInfo;
import com.rendalor.cn.model.bean.VipPrivilegeBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.utils.DensityUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Locale;

public class VipCenterHeaderHolder extends BaseViewHolder {
    @BindView(R.id.cl_head)
    ConstraintLayout mClHead;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.banner_indicator)
    BannerIndicator mBannerIndicator;
    @BindView(R.id.product_recycler_view)
    RecyclerView mProductRecyclerView;
    @BindView(R.id.recycler_view_privilege)
    RecyclerView mPrivilegeRecyclerView;
    @BindView(R.id.challenge_recycler_view)
    RecyclerView mChallengeRecyclerView;
    @BindView(R.id.iv_sub)
    ImageView mIvSub;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.tv_bottom)
    TextView mTvBottom;
    @BindView(R.id.tv_bottom_tag)
    TextView mTvBottomTag;
    @BindView(R.id.tv_pay_que)
    TextView mTvPayQue;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.sdv_banner)
    SimpleDraweeView mSdvBanner;
    @BindView(R.id.cb_auto)
    CheckBox mCbAuto;

    @BindView(R.id.cl_buy)
    ConstraintLayout mClBottom;
    @BindView(R.id.cl_pause)
    ConstraintLayout mClPause;
    @BindView(R.id.cl_vip_single)
    ConstraintLayout mClSingleVip;

    @BindView(R.id.sdv_bg)
    SimpleDraweeView mSdvBg;
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;

    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_pause_time)
    TextView mTvPauseTime;
    @BindView(R.id.tv_pause_txt)
    TextView mTvPauseTxt;

    @BindView(R.id.ll_has_open)
    LinearLayout mLlHasOpen;

    @BindView(R.id.ll_no_open)
    LinearLayout mLlNoOpen;

    @BindView(R.id.cl_vip_privilege)
    ConstraintLayout mClVipPrivilege;
    @BindView(R.id.tv_recover_vip)
    TextView mTvRecoverVip;

    @BindView(R.id.tv_single_vip)
    TextView mTvSingleVip;
    @BindView(R.id.tv_remaining_days)
    TextView mTvDays;
    @BindView(R.id.tv_remaining_days_1)
    TextView mTvDaysBefor;
    @BindView(R.id.tv_remaining_days_2)
    TextView mTvDaysAfter;
    @BindView(R.id.tv_validity)
    TextView mTvValidity;

    @BindView(R.id.iv_suspension_vip)
    ImageView mIvSuspVip;

    @BindView(R.id.tv_suspension_vip)
    TextView mTvSuspVip;

    /**
     * Callback to the owning page, used by the adapters and click handlers; it may be null, so
     * each handler here checks it before calling it.
     */
    private VipCenterAdapter.VipCenterCallback listener;
    /**
     * Set only when the constructor receives non-null data; bindData returns early while it is
     * null, so a holder built with null data never touches its null adapters.
     */
    private Context context;
    /**
     * Replaced by bindData whenever it is handed an SVipProductBean; any other bind argument keeps
     * the previous bean.
     */
    private SVipProductBean productBean;
    private VipChallengeAdapter challengeAdapter;
    private VipPrivilegeAdapter privilegeAdapter;
    private ProductInfoAdapter productAdapter;
    /**
     * Text shown above the buy button; it must be assigned from the selected or default product
     * before updatePriceText reads it.
     */
    private String subscribeText;
    /**
     * Lets the scroll to the tagged product happen on the first non-member bind only, even if that
     * bind does not scroll.
     */
    private boolean firstLoad = true;

    /**
     * Builds all three lists before the first bindData, because bindData only feeds data to
     * adapters and never creates them. A null data argument stops setup right after view binding.
     */
    VipCenterHeaderHolder(View itemView, VipCenterAdapter.VipCenterCallback listener, SVipProductBean data) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if (data == null) return;
        context = itemView.getContext();
        this.listener = listener;
        productBean = data;
        initProducts();
        mChallengeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(itemView.getContext(), 10);
        mChallengeRecyclerView.addItemDecoration(spacesItemDecoration);
        challengeAdapter = new VipChallengeAdapter();
        challengeAdapter.setCallback(this.listener);
        mChallengeRecyclerView.setAdapter(challengeAdapter);
        // On sw600 layouts the privileges use a 10-column grid; elsewhere they use a single
        // horizontal row.
        if (context.getResources().getBoolean(R.bool.isSw600)) {
            mPrivilegeRecyclerView.setLayoutManager(new GridLayoutManager(context, 10));
        } else {
            mPrivilegeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        }
        privilegeAdapter = new VipPrivilegeAdapter();
        mPrivilegeRecyclerView.setAdapter(privilegeAdapter);
        mViewPager.setPageMargin(DensityUtil.dp2px(context, 10));
        // Fills the buy bar from the tagged or first product before any bindData call; bindData
        // itself never calls refreshBottom.
        refreshBottom();
    }

    /**
     * Chooses the product layout from style_id: style 3 gets a grid (6 columns on sw600, 3
     * otherwise) and every other style gets a horizontal row. With a null product_list the
     * recycler gets no layout manager or decoration, but it still gets an adapter.
     */
    private void initProducts() {
        if (productBean.product_list != null) {
            if (productBean.product_list.style_id == 3) {
                SpacesItemDecoration spacesItemDecoration;
                if (itemView.getContext().getResources().getBoolean(R.bool.isSw600)) {
                    spacesItemDecoration = new SpacesItemDecoration(context,
                            10f, 0f, 0f, 0f, 4
                    );
                    mProductRecyclerView.setLayoutManager(new GridLayoutManager(context, 6));
                } else {
                    spacesItemDecoration = new SpacesItemDecoration(itemView.getContext(),
                            10F, 4F, 0F, 0F,
                            9);
                    mProductRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                }
                mProductRecyclerView.addItemDecoration(spacesItemDecoration);
            } else {
                SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(context,
                        10f, 0f, 0f, 0f, 4);
                mProductRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                mProductRecyclerView.addItemDecoration(spacesItemDecoration);
            }
        }
        // Style 1 is the adapter's fallback when the bean has no product list.
        productAdapter = new ProductInfoAdapter(productBean.product_list != null ? productBean.product_list.style_id : 1);
        productAdapter.setCallback(listener);
        mProductRecyclerView.setAdapter(productAdapter);
    }

    @Override
    public void bindData(Object data, int pos) {
        if (data instanceof SVipProductBean) {
            productBean = (SVipProductBean) data;
        }
        if (productBean == null || context == null) return;
        User user = UserManager.getUser();
        if (user != null && user.getVipPause().is_pause) {
            // Background ratio for the pause layout: 1080/570 ≈ 1.89 on phones and 1536/380 ≈ 4.04
            // on sw600 layouts.
            float width = 1080F;
            float height = 570F;
            if (context.getResources().getBoolean(R.bool.isSw600)) {
                width = 1536F;
                height = 380F;
            }

            mSdvBg.setAspectRatio(width / height);
            FrescoLoader.loadResource(mSdvBg, R.drawable.bg_vip_center_head_no_open);
            mSdvBg.setVisibility(View.VISIBLE);
            mLlHasOpen.setVisibility(View.VISIBLE);
            mLlNoOpen.setVisibility(View.GONE);
            mClVipPrivilege.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mClSingleVip.setVisibility(View.GONE);
            mBannerIndicator.setVisibility(View.GONE);
            mClPause.setVisibility(View.VISIBLE);
            // An empty avatar URL falls back to the bundled default icon; the member branch below
            // has no such fallback.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                FrescoLoader.loadUrl(mSdvAvatar, user.getAvatar());
            } else {
                FrescoLoader.loadResource(mSdvAvatar, R.drawable.icon_user_default);
            }

            List<VipPrivilegeBean> list = VipPrivilegeBean.getVipPrivilegeBean(context);
            privilegeAdapter.setData(list);
            mTvNickname.setText(user.nickName);
            int vipRes = UiStyleUtils.getSvipIcon(user.userType, true);
            mIvVip.setImageResource(vipRes);
            mTvPauseTxt.setText(context.getString(R.string.vip_year));
            // Pause text fills the remaining days into the vip_pause_time format string.
            mTvPauseTime.setText(String.format(context.getString(R.string.vip_pause_time), user.getVipPause().remainder_days));

        } else if (user != null && user.userIsVip()) {
            // Taller header for active members: 1080/825 ≈ 1.31 on phones and 1536/552 ≈ 2.78 on
            // sw600 layouts.
            float width = 1080F;
            float height = 825F;
            if (context.getResources().getBoolean(R.bool.isSw600)) {
                width = 1536F;
                height = 552F;
            }
            mSdvBg.setAspectRatio(width / height);
            FrescoLoader.loadResource(mSdvBg, R.drawable.bg_vip_center_head_open);
            mSdvBg.setVisibility(View.VISIBLE);
            mLlHasOpen.setVisibility(View.VISIBLE);
            mLlNoOpen.setVisibility(View.GONE);
            mClVipPrivilege.setVisibility(View.GONE);
            mClPause.setVisibility(View.GONE);
            FrescoLoader.loadUrl(mSdvAvatar, user.getAvatar());
            mTvNickname.setText(user.nickName);
            int vipRes = UiStyleUtils.getSvipIcon(user.userType, true);
            mIvVip.setImageResource(vipRes);
            bindVipCards(user);
        } else {
            // The auto-renew checkbox appears only for style 2 when the user has no auto-renew yet
            // and the list offers one; its label is due_reminder.
            if (productBean.product_list != null && productBean.product_list.style_id == 2 && !UserManager.hasAutoRenew() && productBean.product_list.has_auto) {
                mCbAuto.setVisibility(View.VISIBLE);
                mCbAuto.setText(productBean.product_list.due_reminder);
            } else {
                mCbAuto.setVisibility(View.GONE);
            }
            mSdvBg.setVisibility(View.GONE);
            mLlHasOpen.setVisibility(View.GONE);
            mLlNoOpen.setVisibility(View.VISIBLE);
            mClVipPrivilege.setVisibility(View.VISIBLE);
            List<VipPrivilegeBean> list = VipPrivilegeBean.getVipPrivilegeBean(context);
            privilegeAdapter.setData(list);
            // An empty or missing showVipList leaves the product adapter holding whatever it last
            // received.
            if (productBean.product_list != null && productBean.product_list.showVipList != null && productBean.product_list.showVipList.size() > 0) {
                productAdapter.setData(productBean.product_list.showVipList);
                // 仅首次绑定时滚动到选中的商品
                if (firstLoad && productBean.product_list.style_id != 3) {
                    firstLoad = false;
                    int position = 0;
                    for (int i = 0; i < productBean.product_list.showVipList.size(); i++) {
                        if (productBean.product_list.showVipList.get(i).tag == 1) {
                            position = i;
                        }
                    }
                    if (position > 2) {
                        mProductRecyclerView.scrollToPosition(position);
                    }
                }
            }
            // Challenge data is pushed only when has_challenge is set and a list exists; otherwise
            // the adapter keeps its earlier data.
            if (productBean.vip_challenge != null && productBean.vip_challenge.list != null && productBean.vip_challenge.has_challenge) {
                challengeAdapter.setData(productBean.vip_challenge.list);
            }
        }
        // A view event is logged every time a bind shows the banner. The screen width cancels out
        // of the ratio: width/(75·width/330) = 4.4 on phones and 740/175 ≈ 4.23 on sw600 layouts.
        if (productBean.activity != null && !TextUtils.isEmpty(productBean.activity.image)) {
            EventStat.onEvent(Yoga.getInstance(), "15", 0, "", 0, "view_operation_banner");
            mSdvBanner.setVisibility(View.VISIBLE);
            float width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, 30);
            float height = 75F * width / 330F;
            if (context.getResources().getBoolean(R.bool.isSw600)) {
                height = 175F * width / 740F;
            }
            mSdvBanner.setAspectRatio(width / height);
            FrescoLoader.loadUrl(mSdvBanner, productBean.activity.image);
        } else {
            mSdvBanner.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind, so each call replaces the click and page
        // listeners set before it.
        bindListeners();
    }


    /**
     * Picks the membership display from vip_list. A null or empty list shows one card with the
     * user's level and no dates. One entry shows that card, falling back to the user's level if
     * the entry is null. Two or more entries use the paged cards with an indicator.
     */
    private void bindVipCards(User user) {
        List<VipCardInfo> cardInfos = productBean.vip_list;
        if (cardInfos == null || cardInfos.size() <= 1) {
            if (cardInfos != null && cardInfos.size() == 1) {
                mBannerIndicator.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mClSingleVip.setVisibility(View.VISIBLE);
                VipCardInfo info = cardInfos.get(0);
                if (info == null) {
                    mTvSingleVip.setText(DensityUtil.getVipLevelName(user.userType));
                    mTvDaysBefor.setVisibility(View.GONE);
                    mTvDaysAfter.setVisibility(View.GONE);
                    mTvValidity.setVisibility(View.GONE);
                } else {
                    mTvSingleVip.setText(DensityUtil.getVipLevelName(info.level));
                    mTvDays.setText(info.left_days);
                    mTvDaysBefor.setVisibility(View.VISIBLE);
                    mTvDaysAfter.setVisibility(View.VISIBLE);
                    mTvValidity.setVisibility(View.VISIBLE);
                    // Subscribed cards show the next renewal date and the icon that opens the
                    // subscription explanation; other cards show the expiry date and hide that
                    // icon.
                    if (info.is_subscribe) {//自动续订的时间
                        String timeStr = DensityUtil.formatDate(info.next_subscribe_time);
                        mTvValidity.setText(String.format(context.getString(R.string.renew_time_remind), timeStr));
                        mIvSub.setVisibility(View.VISIBLE);
                    } else {//非自动续订的结束时间
                        mIvSub.setVisibility(View.GONE);
                        String timeStr = DensityUtil.formatDate(info.expired_time);
                        mTvValidity.setText(String.format(context.getString(R.string.vip_end_time), timeStr));
                    }
                }
            } else {
                mBannerIndicator.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mClSingleVip.setVisibility(View.VISIBLE);
                mTvSingleVip.setText(DensityUtil.getVipLevelName(user.userType));
                mTvDaysBefor.setVisibility(View.GONE);
                mTvDaysAfter.setVisibility(View.GONE);
                mTvValidity.setVisibility(View.GONE);
            }
            return;
        }
        mBannerIndicator.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mClSingleVip.setVisibility(View.GONE);
        // position becomes the index of the first subscribed card. Every later subscribed card
        // gets is_show_sub_remind set to true, and the first one does not. Example: is_subscribe
        // [false,true,false,true,true] gives position 1 and flags cards 3 and 4. The flag is
        // written onto the shared beans and never cleared here.
        int position = -1;
        boolean hasCurrent = false;
        for (int i = 0; i < cardInfos.size(); i++) {
            VipCardInfo info = cardInfos.get(i);
            if (info.is_subscribe && position == -1) {
                position = i;
                hasCurrent = true;
            }
            if (position < i && hasCurrent && info.is_subscribe) {
                info.is_show_sub_remind = true;
            }
        }
        // Indicator dots use two sizes, 3 dp and 10 dp. There is one dot per card, and the dots
        // start on card 0 to match the fresh adapter below.
        if (cardInfos.size() > 1) {
            mBannerIndicator.setVisibility(View.VISIBLE);
            mBannerIndicator.setIndicatorSize(DensityUtil.dp2px(context, 3), DensityUtil.dp2px(context, 10));
            mBannerIndicator.setIndicatorColor(context.getResources().getColor(R.color.color_E1C889),
                    context.getResources().getColor(R.color.color_de));
            mBannerIndicator.setCount(cardInfos.size());
            mBannerIndicator.setCurrent(0);
        } else {
            mBannerIndicator.setVisibility(View.GONE);
        }
        // A new adapter is built on every bind, so the pager returns to its first page.
        VipCardAdapter adapter = new VipCardAdapter(context,
                R.layout.item_vip_card_info_new, cardInfos, listener
        );
        // Keeps up to five pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Wires click targets through ClickBinder and keeps the pager and indicator in sync. It also
     * reruns refreshBottom for each value from the callback's subject.
     */
    private void bindListeners() {
        ClickBinder.bind(this::onRecoverVipClick, mTvRecoverVip);
        ClickBinder.bind(this::onMoreClick, mTvMore);
        ClickBinder.bind(this::onQuestionClick, mTvPayQue);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The enter and exit trace calls bracket the indicator update for the tracing
                // library.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                mBannerIndicator.setCurrent(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (listener != null) {
            // The emitted Integer is ignored by onSubscribeResult; only the refresh matters.
            listener.getSubject().subscribe(this::onSubscribeResult)
                    .isDisposed();
        }
        mSdvBanner.setOnClickListener(this::onBannerClick);
        productAdapter.setOnProductSelectedListener(this::onProductSelected);
        ClickBinder.bind(this::onAgreementClick, mIvSub);
        ClickBinder.bind(this::onSuspensionClick, mIvSuspVip);
        ClickBinder.bind(this::onVipOpenClick, mTvSuspVip);
        ClickBinder.bind(this::onBottomClick, mClBottom);
        mCbAuto.setOnCheckedChangeListener(this::onAutoRenewChanged);
    }

    /**
     * Reports false to onLoginState, while the "open" text reports true.
     */
    private void onRecoverVipClick(View v) throws Exception {
        if (listener != null) {
            listener.onLoginState(false);
        }
    }

    /**
     * isReturning passes 1 to the privilege URL for current members and 0 otherwise. Paused users
     * also get hide_btn=1 appended. It is joined with "&" when the URL already has a query, so
     * "/p?a=1" becomes "/p?a=1&hide_btn=1", and with "?" otherwise.
     */
    private void onMoreClick(View v) throws Exception {
        User user = UserManager.getUser();
        boolean isReturning = false;
        if (user != null) {
            isReturning = user.userIsVip();
        }
        AnalyticsUtil.onClickEvent("15", 210, 0, "查看更多", 0);
        String url = ApiUrls.getVipPrivilegeUrl("", isReturning ? 1 : 0);
        if (user != null && user.getVipPause().is_pause) {
            if (url.contains("?")) {
                url = url + "&hide_btn=1";
            } else {
                url = url + "?hide_btn=1";
            }
        }

        context.startActivity(VipPrivilegeDetailsActivity.createIntent(context, url));
    }

    private void onQuestionClick(View v) throws Exception {
        WebRouter.openWeb(itemView.getContext(), ApiUrls.getFaqUrl(), false, "常见问题"
                , 0, 0, false
        );
    }

    private void onSubscribeResult(Integer pos) throws Exception {
        refreshBottom();
    }

    private void onBannerClick(View v) {
        if (listener != null) {
            listener.onProductClick(productBean);
        }
    }

    /**
     * Updates the buy bar first and then retags the list. Matching is by suffix, so every item
     * whose product_id ends with the selected id gets tag 1 and the rest get 0. Any exception is
     * printed and swallowed, which can leave the tags only partly updated.
     */
    private void onProductSelected(int pos, SVipSettingData data) {
        try {
            subscribeText = data.subscribe_text;
            updatePriceText(data);
            if (productBean.product_list != null) {
                for (SVipSettingData item : productBean.product_list.showVipList) {
                    if (item.product_id.endsWith(data.product_id)) {
                        item.tag = 1;
                    } else {
                        item.tag = 0;
                    }
                }
                productAdapter.setData(productBean.product_list.showVipList);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    private void onAgreementClick(View v) throws Exception {
        WebRouter.openWeb(context, ApiUrls.getSubscribeExplainUrl(), true, "", 0, 0, false);
    }

    private void onSuspensionClick(View v) throws Exception {
        if (context != null) {
            context.startActivity(SuspensionVipDesActivity.newIntent(context));
        }
    }

    private void onVipOpenClick(View v) throws Exception {
        if (listener != null) {
            listener.onLoginState(true);
        }
    }

    private void onBottomClick(View v) throws Exception {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * clickAutoDesc runs first so the list and buy bar are redrawn from the bean's updated state.
     * Then the first item tagged 1 is reported through onSettingClick. Nothing is reported when no
     * item is tagged or there is no callback.
     */
    private void onAutoRenewChanged(CompoundButton buttonView, boolean isChecked) {
        productBean.clickAutoDesc(isChecked);
        if (productAdapter != null && productBean.product_list != null) {
            productAdapter.setData(productBean.product_list.showVipList);
            refreshBottom();
        }
        if (listener == null || productBean.product_list == null) return;
        for (SVipSettingData data : productBean.product_list.showVipList) {
            if (data.tag == 1) {
                listener.onSettingClick(data);
                break;
            }
        }
    }

    /**
     * Leaves the bar untouched when there are no products, and hides it for paused users and
     * members. Otherwise it shows the first item tagged 1, or item 0 when none is tagged.
     * Exceptions are printed and swallowed.
     */
    private void refreshBottom() {
        try {
            if (productBean == null || productBean.product_list == null
                    || productBean.product_list.showVipList.size() <= 0) {
                return;
            }
            User user = UserManager.getUser();
            if (user != null && user.getVipPause().is_pause) {
                mClBottom.setVisibility(View.GONE);
                return;
            }

            if (user != null && user.userIsVip()) {
                mClBottom.setVisibility(View.GONE);
            } else {
                mClBottom.setVisibility(View.VISIBLE);
                SVipSettingData defaultItem = null;
                for (SVipSettingData data : productBean.product_list.showVipList) {
                    if (data.tag == 1) {
                        defaultItem = data;
                        break;
                    }
                }
                if (defaultItem == null) {
                    defaultItem = productBean.product_list.showVipList.get(0);
                }
                subscribeText = defaultItem.subscribe_text;
                updatePriceText(defaultItem);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Among the total_list entries, the last TOTAL value is used, and any VOUCHER entry shows the
     * voucher tag. has_history_member picks the renew strings over the open strings.
     */
    private void updatePriceText(SVipSettingData data) {
        if (!TextUtils.isEmpty(subscribeText)) {
            mTvDesc.setText(subscribeText);
            mTvDesc.setVisibility(View.VISIBLE);
        } else {
            mTvDesc.setVisibility(View.GONE);
        }
        boolean hasVoucher = false;
        float totalPrice = 0;
        if (data.total_info != null && data.total_info.total_list != null) {
            for (SVipSettingData.TotalPrice totalPrice1 : data.total_info.total_list) {
                if ("TOTAL".equals(totalPrice1.code)) {
                    totalPrice = totalPrice1.value;
                } else if ("VOUCHER".equals(totalPrice1.code)) {
                    hasVoucher = true;
                }
            }
        }
        // Whole prices are formatted as ints, so 30.0 prints as 30. Other prices whose string form
        // does not end in "0" are passed as text, so 12.5 becomes "12.5".
        if (UserManager.getUser() != null && UserManager.getUser().has_history_member) {
            if (isWholeNumber(totalPrice)) {
                mTvBottom.setText(String.format(Locale.CHINA, itemView.getContext().getString(R.string.xf_now), (int) totalPrice));
            } else {
                if ((totalPrice + "").endsWith("0")) {
                    mTvBottom.setText(String.format(itemView.getContext().getString(R.string.xf_now), totalPrice));
                } else {
                    mTvBottom.setText(String.format(itemView.getContext().getString(R.string.xf_now_str), totalPrice + ""));
                }
            }
        } else {
            if (isWholeNumber(totalPrice)) {
                mTvBottom.setText(String.format(Locale.CHINA, itemView.getContext().getString(R.string.open_now), (int) totalPrice));
            } else {
                if ((totalPrice + "").endsWith("0")) {
                    mTvBottom.setText(String.format(itemView.getContext().getString(R.string.open_now), totalPrice));
                } else {
                    mTvBottom.setText(String.format(itemView.getContext().getString(R.string.open_now_str), totalPrice + ""));
                }
            }
        }
        if (hasVoucher) {
            mTvBottomTag.setVisibility(View.VISIBLE);
        } else {
            mTvBottomTag.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the head height minus 20 dp run through dp2px. Before layout the height is 0, so the
     * result is negative. Example: a 600 px head with 20 dp mapping to 60 px gives 540.
     */
    public float getHeadOffset() {
        return mClHead.getHeight() - DensityUtil.dp2px(itemView.getContext(), 20);
    }

    /**
     * Compares the value with its truncated int part: 30.0 gives diff 0 and is whole, while 29.9
     * gives 0.9 and -2.5 gives -0.5, so neither is. Values beyond int range saturate in the cast,
     * so 3e9 is reported as not whole.
     */
    private boolean isWholeNumber(float num) {
        float diff = num - (int) num;
        return diff == 0.0;
    }

}
