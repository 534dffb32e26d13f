/*
 * Builds and fills the header of the live page: a member-card area, a horizontal list of reserved
 * sessions, a banner carousel, a remind strip and a horizontal welfare list. The constructor
 * inflates the layout and looks up its views. setPresenter must run before bindHeadData, because
 * bindHeadData calls presenter.showLoading. refreshReservationList shows the head area and creates
 * the reservation adapter only for a logged-in user, and bindHeadData reruns it while the head is
 * hidden. bindHeadData stores reservationCount, which both the reservation-title click and
 * onSessionClick pass on when they open the full reservation list.
 */
package com.rendalor.h2.ui.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.components.banner.BannerHelper;
import com.rendalor.cn.components.banner.BannerListener;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.components.banner.CircleCornerBannerFactory;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.analytics.ClickAnalytics;
import com.rendalor.h2.components.analytics.PageviewAnalytics;
import com.rendalor.h2.model.LiveCardBean;
import com.rendalor.h2.model.LiveRemindBean;
import com.rendalor.h2.model.LiveSessionBean;
import com.rendalor.h2.model.LiveSessionWrapBean;
import com.rendalor.h2.model.UserLiveBean;
import com.rendalor.h2.model.UserLiveCardInfo;
import com.rendalor.h2.ui.live.LivePlayActivity;
import com.rendalor.h2.ui.live.UserLiveSessionActivity;
import com.rendalor.h2.ui.live.adapter.LiveReservationHorAdapter;
import com.rendalor.h2.ui.live.adapter.LiveWelfareAdapter;
import com.rendalor.h2.ui.live.view2.LiveHomeView;
import com.rendalor.h2.ui.live.view2.SessionClickView;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

/**
 * Class Note: 直播页的列表头部布局
 *
 */
public class YogaLiveHeadView extends LinearLayout implements SessionClickView {
    private TextView titleText;
    private AttributeLinearLayout remindLayout;
    private TextView remindText;
    private TextView descText;
    private ConstraintLayout headLayout;
    private LinearLayout cardInfoLayout;
    private TextView liveCountsText;
    private TextView liveTimeText;
    private AttributeLinearLayout openCardLayout;
    private TextView buttonText;
    private LinearLayout reservationLayout;
    private TextView reservationTitle;
    private RecyclerView reservationRecycler;
    /**
     * Created by refreshReservationList only when a user is logged in; it stays null until then.
     */
    private LiveReservationHorAdapter reservationAdapter;
    private ConstraintLayout bannerLayout;
    private BannerView bannerView;
    private ConstraintLayout welfareLayout;
    private TextView moreText;
    private RecyclerView welfareRecycler;
    /**
     * Total reservations from the last bindHeadData call with a non-empty list; it stays 0 until
     * then.
     */
    private int reservationCount;
    // 权益卡
    private SimpleDraweeView bgImage;
    private SimpleDraweeView cardBgImage;
    private Group cardGroup;
    private ConstraintLayout vipCardLayout;
    private TextView userNameText;
    private TextView cardTimeText;
    private TextView openVipText;
    /**
     * Set by setPresenter; bindHeadData calls showLoading on it without a null check.
     */
    private LiveHomeView presenter;

    public YogaLiveHeadView(Context context) {
        this(context, null);
    }

    public YogaLiveHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YogaLiveHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.layout_yoga_live_head, this, true);
        initViews(root);
    }

    /**
     * Refreshes the login-dependent visibility first, then keeps the presenter, gives the banner a
     * loader with 12 dp rounded corners and a bottom indicator padding of 8, and wires the banner
     * and reservation-title clicks.
     */
    public void setPresenter(LiveHomeView presenter) {
        refreshReservationList();

        this.presenter = presenter;
        bannerView.setImageLoader(new CircleCornerBannerFactory(CommonUtil.dpToPx(getContext(), 12)));
        bannerView.setIndicatorPaddingBottom(8);

        //banner的监听
        initBannerListeners();
    }

    /**
     * When logged out or with no current user, hides the head and the VIP card and leaves the
     * adapter as it was. When logged in, shows the head and hides the remind strip until
     * onRemindClickTarget fills it. It also installs a fresh horizontal adapter, so items bound
     * earlier are dropped.
     */
    public void refreshReservationList() {
        //预约列表
        if (!UserUtil.isLogin() ||
                UserUtil.getCurrentUser() == null) {
            headLayout.setVisibility(GONE);
            vipCardLayout.setVisibility(GONE);
        } else {
            headLayout.setVisibility(VISIBLE);
            remindLayout.setVisibility(GONE);

            reservationRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            reservationAdapter = new LiveReservationHorAdapter(this);
            reservationRecycler.setAdapter(reservationAdapter);
        }
    }

    private void initBannerListeners() {
        bannerView.setOnBannerListener(new BannerListener() {
            @Override
            public void onBannerExposed(int position, List<Banner> bannerList) {
                // Exposures and clicks are both reported under page id 296, each with its own
                // event name; position indexes bannerList directly.
                BannerHelper.reportBannerAnalytics(position, bannerList.get(position), "296", "view_operation_banner");
            }

            @Override
            public void onBannerClicked(int position, List<Banner> bannerList) {
                Banner banner = bannerList.get(position);
                // A null banner entry is ignored: no source record, no report and no navigation.
                if (banner != null) {
                    VipSourceUtil.getInstance().recordSourceId(30110, banner.getmBannerId());
                    BannerHelper.reportBannerAnalytics(position, banner, "296", "click_operation_banner");
                    BannerHelper.openBanner(YogaLiveHeadView.this.getContext(), banner, 54);
                }
            }
        });

        //预约点击
        ViewClickHelper.setOnClickListener(this::openUserLiveSession, reservationTitle);
    }

    /**
     * Opens the full reservation list with the count stored by the last bindHeadData, which is 0
     * if none has stored one yet.
     */
    private void openUserLiveSession(View view) throws Exception {
        getContext().startActivity(UserLiveSessionActivity.createIntent(getContext(), reservationCount));
    }

    /**
     * A null or empty desc hides the strip. Otherwise the text is shown, selected and made
     * focusable, and the strip's click handler is set for this bean's link.
     */
    public void onRemindClickTarget(LiveRemindBean bean) {
        if (TextUtils.isEmpty(bean.desc)) {
            remindLayout.setVisibility(GONE);
        } else {
            remindText.setText(bean.desc);
            remindText.setSelected(true);
            remindText.setFocusableInTouchMode(true);
            remindText.setFocusable(true);
            remindLayout.setVisibility(VISIBLE);
            ViewClickHelper.setOnClickListener(view -> onRemindClick(bean, view), remindLayout);
        }
    }

    // 提醒
    private void onRemindClick(LiveRemindBean bean, View view) throws Exception {
        VipSourceUtil.getInstance().recordSource(30111,"");
        YogaJumpBean.jump(getContext(), bean.link);
    }

    // 绑定数据
    public void bindHeadData(UserLiveCardInfo liveCardInfo, UserLiveBean liveBean, LiveCardBean cardBean) {
        if (headLayout.getVisibility() == GONE) {
            refreshReservationList();
        }
        if (liveCardInfo == null || liveBean == null) {
            return;
        }
        presenter.showLoading(false);

        // Status 0, or status 2 with expireDay 0, counts as no usable card and shows the open-card
        // offer. Status 2 with days left shows the expire-day text and a use-card button, and
        // status 1 shows the VIP card.
        if (liveCardInfo.status == 0
                ||
                (liveCardInfo.status == 2 && liveCardInfo.expireDay == 0)) {
            cardGroup.setVisibility(VISIBLE);
            vipCardLayout.setVisibility(GONE);
            descText.setText(getContext().getString(R.string.yoga_live_card_desc));
            titleText.setText("限时优惠");
            descText.setText("单次课低至0.7元");
            descText.setVisibility(VISIBLE);
            cardInfoLayout.setVisibility(GONE);
            openCardLayout.setVisibility(VISIBLE);
            buttonText.setText(getContext().getString(R.string.quick_open_card));

            // Clears any icon left on the title by the status-2 branch and gives the title a no-op
            // click handler.
            titleText.setCompoundDrawables(null, null, null, null);
            ViewClickHelper.setOnClickListener(YogaLiveHeadView::onTitleClickNoop, titleText);
        } else if (liveCardInfo.status == 1) {
            this.presenter.showLoading(false);
            showVipCard(liveCardInfo);
        } else if (liveCardInfo.status == 2) {
            cardGroup.setVisibility(VISIBLE);
            vipCardLayout.setVisibility(GONE);
            titleText.setText(UserUtil.getCurrentUser().nickName);
            descText.setText(String.format(Locale.CHINA,getContext().getString(R.string.yoga_live_card_expire_day),
                    liveCardInfo.expireDay));
            descText.setVisibility(VISIBLE);
            cardInfoLayout.setVisibility(GONE);
            openCardLayout.setVisibility(VISIBLE);
            buttonText.setText(getContext().getString(R.string.quick_use_card));

            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // from its minimum size first; an unbounded drawable would have empty bounds.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_live_count_explain);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleText.setCompoundDrawables(null, null, drawable, null);
        }

        //预约列表
        reservationLayout.setVisibility(liveBean.list == null || liveBean.list.size() == 0 ? GONE : VISIBLE);

        // Only the first six reserved sessions go to the adapter. For example, 9 items give
        // subList(0, 6), indexes 0 to 5, while the title still shows the full reservationCount.
        if (liveBean.list != null && !liveBean.list.isEmpty()) {
            //预约数量
            reservationCount = liveBean.reservationCount;
            reservationTitle.setText(String.format(Locale.CHINA,getContext().getString(R.string.user_live_session_title), liveBean.reservationCount));
            if (liveBean.list.size() > 6) {
                reservationAdapter.setItems(liveBean.list.subList(0, 6));
            } else {
                reservationAdapter.setItems(liveBean.list);
            }
        }
        // The open-card click is set on every call that gets this far, whatever the card state.
        ViewClickHelper.setOnClickListener(this::onOpenCardClick, openCardLayout);

        // Without a cardBean the method ends here, before the later card styling and the page-view
        // report.
        if (cardBean == null) {
            return;
        }
        // A cardBean status of 1 takes the title and subtitle from cardBean and hides the time
        // text. Any other value uses the nickname and describes the card from liveCardInfo.status.
        if (cardBean.getStatus() == 1) {
            //title
            titleText.setText(cardBean.getTitle() == null ? "" : cardBean.getTitle());
            titleText.setCompoundDrawables(null, null, null, null);
            ViewClickHelper.setOnClickListener(YogaLiveHeadView::onTitleClickNoop1, titleText);
            liveCountsText.setText(cardBean.getSubTitle() == null ? "" : cardBean.getSubTitle());
            liveTimeText.setVisibility(GONE);
        } else {
            titleText.setText(UserUtil.getCurrentUser().nickName);

            // Uses the same no-usable-card rule as above; status 1 here also switches from the
            // card group to the VIP card.
            if (liveCardInfo.status == 0 || (liveCardInfo.status == 2 && liveCardInfo.expireDay == 0)) {
                liveCountsText.setText("未开卡");
                liveTimeText.setVisibility(GONE);
            } else if (liveCardInfo.status == 2) {
                liveCountsText.setText(String.format(Locale.CHINA,getContext().getString(R.string.yoga_live_card_expire_day),
                        liveCardInfo.expireDay));
                liveTimeText.setVisibility(GONE);
            } else if (liveCardInfo.status == 1) {
                cardGroup.setVisibility(GONE);
                vipCardLayout.setVisibility(VISIBLE);
                showVipCard(liveCardInfo);
            }
        }

        // Status 0 or 2 keeps the two-card group: the desc is hidden, the info row is shown, and
        // the button text and background come from cardBean. Status 1 and any other value switch
        // to the VIP card with cardBean's button text and image.
        if (liveCardInfo.status == 0 || liveCardInfo.status == 2) {//未开卡 过期卡 展示原来的卡片
            descText.setVisibility(GONE);
            cardInfoLayout.setVisibility(VISIBLE);
            buttonText.setText(cardBean.getButtonTitle() == null ? "" : cardBean.getButtonTitle());
            // Where the isSw600 boolean resource is true, the background image gets a fixed 4.74
            // aspect ratio.
            if (getResources().getBoolean(R.bool.isSw600)){
                bgImage.setAspectRatio(4.74f);
            }
            FrescoImageLoader2.setImageUri(bgImage, cardBean.getImg());
        } else {//显示权益卡
            cardGroup.setVisibility(GONE);
            vipCardLayout.setVisibility(VISIBLE);

            openVipText.setText(cardBean.getButtonTitle() == null ? "" : cardBean.getButtonTitle());
            FrescoImageLoader2.setImageUri(cardBgImage, cardBean.getImg());
        }

        // The page-view report for page 296; its extra label depends only on whether the VIP card
        // ended up visible.
        PageviewAnalytics.create("296").setPageInfoExtra(
                vipCardLayout.getVisibility() != GONE ? "权益卡续卡展示" : "直播课开卡展示"
        ).track();
    }

    // 直播卡跳转
    private void onOpenCardClick(View view) throws Exception {
        VipSourceUtil.getInstance().recordSource(30116,"");
        //开卡
        if (UserUtil.requireLoginWithCallback(getContext(),()->{
            openCardPage();
        })) {
            //跳转直播卡页面
            ActivityRouter.openWebBrowserWithFlag(getContext(), ApiUrls.getLiveBroadcastUrl(), false, "", 0, 0, false, true);
        }
        ClickAnalytics.create(527)
                .setClickSourceUrl("点击开卡")
                .track();
    }

    private void openCardPage() {
        ActivityRouter.openWebBrowserWithFlag(getContext(), ApiUrls.getLiveBroadcastUrl(), false, "", 0, 0, false, true);
    }

    /**
     * Fills the VIP card with the current user's nickname and a text built from expireDay and the
     * formatted expireTime, and makes the whole card open the renewal page. It needs a current
     * user.
     */
    public void showVipCard(UserLiveCardInfo cardInfo) {
        userNameText.setText(UserUtil.getCurrentUser().nickName);
        cardTimeText.setText(String.format(Locale.CHINA,getContext().getString(R.string.vip_remind_day), cardInfo.expireDay,
                CommonUtil.formatDateSeconds(cardInfo.expireTime)));

        ViewClickHelper.setOnClickListener(this::onDiscountClick, vipCardLayout);
    }

    // 续期点击
    private void onDiscountClick(View view) throws Exception {
        VipSourceUtil.getInstance().recordSource(30116,"");
        //开卡
        if (UserUtil.requireLoginWithCallback(getContext(),()->{
            openDiscountPage();
        })) {
            //跳转直播卡页面
            ActivityRouter.openWebBrowserWithFlag(getContext(), ApiUrls.getLiveBroadcastUrl(), false, "", 0, 0, false, true);
        }
        ClickAnalytics.create(527)
                .setClickSourceUrl("特惠续卡")
                .track();
    }

    private void openDiscountPage() {
        ActivityRouter.openWebBrowserWithFlag(getContext(), ApiUrls.getLiveBroadcastUrl(), false, "", 0, 0, false, true);
    }

    /**
     * A null or empty list hides the banner block; otherwise the list is handed to the banner
     * view.
     */
    public void showBanner(List<Banner> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            bannerLayout.setVisibility(GONE);
        } else {
            bannerLayout.setVisibility(VISIBLE);
            bannerView.setBannerList(bannerList, true);
        }
    }

    /**
     * Every item's type is set to 0 before binding. Each call sets a new adapter and a new
     * horizontal layout manager, and the more link stays hidden.
     */
    public void showWelfareLive(LiveSessionWrapBean liveWelfareBean) {
        if (liveWelfareBean == null ||
                liveWelfareBean.getList() == null ||
                liveWelfareBean.getList().isEmpty()) {
            welfareLayout.setVisibility(GONE);
        } else {
            for (int i = 0; i < liveWelfareBean.getList().size(); i++) {
                liveWelfareBean.getList().get(i).setType(0);
            }
            welfareLayout.setVisibility(VISIBLE);
            moreText.setVisibility(View.GONE);
            LiveWelfareAdapter adapter = new LiveWelfareAdapter();
            welfareRecycler.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            welfareRecycler.setLayoutManager(layoutManager);
            adapter.setItems(liveWelfareBean.getList());
        }
    }

    /**
     * Position 5 is the last of the at most six items bindHeadData gives the adapter, so it opens
     * the full reservation list with reservationCount. Other positions open playback for that
     * session.
     */
    @Override
    public void onSessionClick(LiveSessionBean liveSessionBean, int position) {
        if (position == 5) {
            getContext().startActivity(UserLiveSessionActivity.createIntent(getContext(), reservationCount));
        } else {
            getContext().startActivity(LivePlayActivity.newIntent(getContext(), liveSessionBean.sessionId));
        }
    }

    /**
     * Click handlers that do nothing, used for card states where the title should not react.
     */
    private static void onTitleClickNoop(View view) throws Exception {
    }

    private static void onTitleClickNoop1(View view) throws Exception {
    }

    /**
     * Looks up each child view once from the inflated root. These fields must be set before any
     * other method runs.
     */
    private void initViews(View rootView) {
        titleText = rootView.findViewById(R.id.tv_title);
        remindLayout = rootView.findViewById(R.id.ll_remind);
        remindText = rootView.findViewById(R.id.tv_remind);
        descText = rootView.findViewById(R.id.tv_desc);

        headLayout = rootView.findViewById(R.id.cl_head);
        cardInfoLayout = rootView.findViewById(R.id.ll_card_info);
        liveCountsText = rootView.findViewById(R.id.tv_live_counts);
        liveTimeText = rootView.findViewById(R.id.tv_live_time);
        openCardLayout = rootView.findViewById(R.id.ll_open_card);
        buttonText = rootView.findViewById(R.id.tv_button);

        reservationLayout = rootView.findViewById(R.id.ll_reservation);
        reservationTitle = rootView.findViewById(R.id.tv_reservation);
        reservationRecycler = rootView.findViewById(R.id.recycler_view_reservation);

        bannerLayout = rootView.findViewById(R.id.cl_banner);
        welfareLayout = rootView.findViewById(R.id.in_welfare_live);
        moreText = rootView.findViewById(R.id.tv_more);
        welfareRecycler = rootView.findViewById(R.id.rv_welfare);
        bannerView = rootView.findViewById(R.id.banner_view);
        bgImage = rootView.findViewById(R.id.sdv_bg);

        cardBgImage = rootView.findViewById(R.id.sdv_card_bg);// 权益卡 图片
        cardGroup = rootView.findViewById(R.id.gp_card_style);// 两张卡片的组
        vipCardLayout = rootView.findViewById(R.id.include_live_vip_card);// 权益卡 整体布局
        userNameText = rootView.findViewById(R.id.tv_user_name);
        cardTimeText = rootView.findViewById(R.id.tv_live_card_time);
        openVipText = rootView.findViewById(R.id.tv_open_vip);
        //页面左右12
        welfareRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                int itemCount = state.getItemCount();
                int lastPosition = itemCount - 1;
                if (position == 0) {
                    outRect.left = CommonUtil.dpToPx(view.getContext(), 12);
                } else if (position == lastPosition) {
                    outRect.left = CommonUtil.dpToPx(view.getContext(), 8);
                    outRect.right = CommonUtil.dpToPx(view.getContext(), 12);
                } else {
                    outRect.left = CommonUtil.dpToPx(view.getContext(), 8);
                }
            }
        });
    }
}
