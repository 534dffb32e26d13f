/*
 * Fills the header row of the VIP centre list: bind2 takes the row's item, and only when it wraps
 * a VipCenterBean does it store that bean and its card info. It then calls refreshHeader to draw
 * the user's nickname, badge, avatar and description and to pick the card area, and calls
 * initListeners to wire the clicks and page changes. The card area depends on how many cards there
 * are: several cards go into a swiping pager with a dot indicator, and a single VIP card or a
 * single equity card gets its own fixed layout. Fields set during binding are read later by
 * onCardClick, which forwards taps to the VipActionListener given at construction.
 */
package com.rendalor.h2.ui.vip;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.VipRecommendBean;
import com.rendalor.cn.module.paysvip.VipCardAdapter;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.EquityInfo;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipCard;
import com.rendalor.h2.model.VipCenterBean;
import com.rendalor.h2.util.UserManager;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * VIP中心头部的内容
 */
public class VipCenterHeadHolder extends BasicAdapter.BasicViewHolder<VipRecommendBean.VipRecommendSource> {

  @BindView(R.id.iv_bg)
  ImageView mIvBg;
  @BindView(R.id.ll_has_open)
  LinearLayout mLlHasOpen;
  @BindView(R.id.sdv_avatar)
  SimpleDraweeView mSdvAvatar;
  @BindView(R.id.tv_nickname)
  TextView mTvNickname;
  @BindView(R.id.iv_vip)
  ImageView mIvVip;
  @BindView(R.id.tv_desc)
  TextView mTvDesc;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.banner_indicator)
  BannerIndicator mBannerIndicator;
  @BindView(R.id.cl_vip_single)
  ConstraintLayout mClSingleVip;
  @BindView(R.id.tv_single_vip)
  TextView mTvSingleVip;
  /**
   * Label before the days count; it is shown and hidden together with mTvDays and mTvDaysAfter.
   */
  @BindView(R.id.tv_remaining_days_1)
  TextView mTvDaysBefor;
  @BindView(R.id.tv_remaining_days)
  TextView mTvDays;
  @BindView(R.id.tv_remaining_days_2)
  TextView mTvDaysAfter;
  @BindView(R.id.tv_validity)
  TextView mTvValidity;
  @BindView(R.id.iv_sub)
  ImageView mIvSub;
  /**
   * Resume text and its tips icon are visible only while the VIP is paused, and taps on either go
   * to onCardClick.
   */
  @BindView(R.id.tv_suspension_vip)
  TextView mTvSuspVip;
  @BindView(R.id.iv_suspension_vip)
  ImageView mIvSuspVip;

  /**
   * Takes the place of the days count and its labels while the VIP is paused.
   */
  @BindView(R.id.tv_pause_txt)
  TextView mTvPauseTxt;

  /**
   * Layout for a single equity card, shown instead of mClSingleVip when the only card is an
   * EquityInfo.
   */
  @BindView(R.id.cl_equity_single)
  AttributeConstraintLayout mClEquitySingle;
  @BindView(R.id.tv_card_name)
  TextView mTvCardName;

  @BindView(R.id.iv_equity_desc)
  ImageView mIvEquityDesc;
  @BindView(R.id.tv_equity_validity)
  TextView mTvEquityValidity;
  @BindView(R.id.tv_equity_remaining_days_1)
  TextView mTvEquityRemindDayBefore;
  @BindView(R.id.tv_equity_remaining_days_2)
  TextView mTvEquityRemindDayAfter;
  @BindView(R.id.tv_equity_remaining_days)
  TextView mTvEquityRemindDay;

  /**
   * Equity action text and icon: a tap on the text sends link_info and a tap on the icon sends
   * equity_type.
   */
  @BindView(R.id.tv_equity_btn)
  TextView mTvEquityBtn;
  @BindView(R.id.iv_equity_btn)
  ImageView mIvEquityBtn;


  /**
   * Receives every click forwarded by onCardClick and is also handed to the pager adapter; when it
   * is null, clicks are dropped.
   */
  private VipActionListener listener;

  /**
   * Card info of the bound VipCenterBean; null or no card selects the short header.
   */
  private UserCardInfo userCardInfo;

  private VipCenterBean vipCenterBean;
  /**
   * Set only when exactly one card is bound and that card is an EquityInfo; while it is null,
   * equity button taps are ignored.
   */
  private EquityInfo equityInfo;

  /**
   * Views are bound first because every later method, starting with the page margin below, reads
   * them.
   */
  public VipCenterHeadHolder(View itemView, VipActionListener listener) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    this.listener = listener;

    // Leaves a 10dp gap between pager pages; this is set once here rather than on each bind.
    mViewPager.setPageMargin(CommonUtils.dpToPx(itemView.getContext(), 10.0f));
  }

  /**
   * An item whose object is not a VipCenterBean is ignored, and the previous content and fields
   * stay as they were; the refresh runs before the listeners are attached.
   */
  @Override
  public void bind2(VipRecommendBean.VipRecommendSource item, int position) {
    Object object = item.object;
    if(object instanceof VipCenterBean){
      vipCenterBean = (VipCenterBean) object;
      userCardInfo = vipCenterBean.getUserCardInfo();
      //刷新头部数据
      refreshHeader();

      initListeners();

    }
  }

  private void refreshHeader() {
    User user = UserManager.getUser();
    // The background is 235dp tall when the user has a card and 130dp otherwise, giving the card
    // area room; the value is converted from dp to pixels for the device density.
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvBg.getLayoutParams();
    layoutParams.height = CommonUtils.dpToPx(getContext2(),
        userCardInfo != null && userCardInfo.hasCard() ? 235.0f : 130.0f);
    mIvBg.setLayoutParams(layoutParams);

    // With no logged-in user, the nickname and badge keep whatever they showed before.
    if (user != null) {
      mTvNickname.setText(user.nickName);
      int iconRes = UiStyleUtils.getSvipIcon(user.userType, true);
      mIvVip.setImageResource(iconRes);
    }

    // A missing user or an empty avatar URL falls back to the default avatar drawable.
    if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
      FrescoImageLoader.load(mSdvAvatar, user.getAvatar());
    } else {
      FrescoImageLoader.load(mSdvAvatar, R.drawable.icon_user_default);
    }

    // The server description is used when present; a null recommendation bean or empty text shows
    // the fixed fallback line.
    if (null != vipCenterBean.mVipRecommendBean && !TextUtils.isEmpty(vipCenterBean.mVipRecommendBean.user_vip_describe)) {
      mTvDesc.setText(vipCenterBean.mVipRecommendBean.user_vip_describe);
    } else {
      mTvDesc.setText("解锁2000+精品课程 每年节省4000元");
    }

    // All card views are hidden first, and bindCenterCards then reveals only the ones that fit the
    // card count, so an empty list leaves them all hidden.
    if (userCardInfo != null && userCardInfo.hasCard()) {
      mLlHasOpen.setVisibility(View.VISIBLE);
      mViewPager.setVisibility(View.GONE);
      mClSingleVip.setVisibility(View.GONE);
      mClEquitySingle.setVisibility(View.GONE);
      mBannerIndicator.setVisibility(View.GONE);

      bindCenterCards(user);
    } else {
      // Without a card, only the has-open container is hidden, and the card views keep their
      // current visibility.
      mLlHasOpen.setVisibility(View.GONE);
    }

  }

  /**
   * 显示会员卡数据
   */
  private void bindCenterCards(User user) {
    // More than one card uses the pager; exactly one card is shown in a fixed layout chosen by its
    // type; zero cards matches no branch.
    List allCards = userCardInfo.getCenterCard();
    if (allCards.size() > 1) {
      mViewPager.setVisibility(View.VISIBLE);
      mClSingleVip.setVisibility(View.GONE);
      mClEquitySingle.setVisibility(View.GONE);
      mBannerIndicator.setVisibility(View.VISIBLE);
      // The indicator is sized from 3dp and 10dp and given two colour resources, then reset to
      // page 0 so it matches the new adapter.
      mBannerIndicator.setIndicatorSize(CommonUtils.dpToPx(itemView.getContext(), 3.0f),
          CommonUtils.dpToPx(itemView.getContext(), 10.0f));
      mBannerIndicator.setIndicatorColor(itemView.getContext().getResources().getColor(R.color.yoga_base_color),
          itemView.getContext().getResources().getColor(R.color.color_e5));
      mBannerIndicator.setCount(allCards.size());
      mBannerIndicator.setCurrent(0);
      // A new adapter is built on every bind, so the pager always shows the latest list.
      VipCardAdapter adapter = new VipCardAdapter(itemView.getContext(), R.layout.item_vip_card_info_new, allCards, listener);
      // Keeps up to five pages on each side of the current one alive, so cards are not rebuilt
      // while swiping.
      mViewPager.setOffscreenPageLimit(5);
      mViewPager.setAdapter(adapter);
    } else if (allCards.size() == 1) {
      mBannerIndicator.setVisibility(View.GONE);
      mViewPager.setVisibility(View.GONE);
      Object card = allCards.get(0);
      if (card instanceof VipCard) {
        //当前只有VIP卡
        mClSingleVip.setVisibility(View.VISIBLE);
        mClEquitySingle.setVisibility(View.GONE);

        VipCard vipCard = (VipCard) card;
        mTvSingleVip.setText(CommonUtils.getMemberLevelName(vipCard.member_level));

        // While paused, the days count and its labels give way to the pause text, the validity
        // line shows the remaining pause days through vip_pause_time, and the resume controls
        // appear.
        if(user!=null && user.getVipPause().is_pause){
          //暂停期内
          mTvDaysBefor.setVisibility(View.GONE);
          mTvDaysAfter.setVisibility(View.GONE);
          mTvDays.setVisibility(View.GONE);
          mTvPauseTxt.setVisibility(View.VISIBLE);
          mTvValidity.setText(String.format(itemView.getContext().getString(R.string.vip_pause_time), user.getVipPause().remainder_days));

          mIvSuspVip.setVisibility(View.VISIBLE);
          mTvSuspVip.setText(itemView.getContext().getString(R.string.recover_vip));
          mTvSuspVip.setVisibility(View.VISIBLE);
        }else{
          mTvDaysBefor.setVisibility(View.VISIBLE);
          mTvDaysAfter.setVisibility(View.VISIBLE);
          mTvDays.setVisibility(View.VISIBLE);
          mTvPauseTxt.setVisibility(View.GONE);
          mTvDays.setText(vipCard.remainder_days);
          mTvValidity.setText(vipCard.end_text);

          mIvSuspVip.setVisibility(View.GONE);
          mTvSuspVip.setVisibility(View.GONE);
        }

        // The subscription mark follows the first entry of the card's list.
        if (vipCard.list.get(0).is_subscribe) {
          mIvSub.setVisibility(View.VISIBLE);
        } else {
          mIvSub.setVisibility(View.GONE);
        }
      } else if (card instanceof EquityInfo) {
        mClSingleVip.setVisibility(View.GONE);
        mClEquitySingle.setVisibility(View.VISIBLE);

        equityInfo = (EquityInfo) card;
        mTvCardName.setText(equityInfo.name);

        // An empty description hides both equity button views; otherwise the text shows, and the
        // icon stays hidden for KOL cards.
        if (TextUtils.isEmpty(equityInfo.getDesc())) {
          mTvEquityBtn.setVisibility(View.GONE);
          mIvEquityBtn.setVisibility(View.GONE);
        } else {
          mTvEquityBtn.setText(equityInfo.getDesc());
          mTvEquityBtn.setVisibility(View.VISIBLE);
          mIvEquityBtn.setVisibility(equityInfo.isKol() ? View.GONE : View.VISIBLE);
        }
        mIvEquityDesc.setImageResource(equityInfo.getResId());
        mTvEquityRemindDay.setText(equityInfo.remainder_days);
        // Remaining days and end text are always filled in, but the days row is made visible only
        // for KOL or now-media cards.
        mTvEquityValidity.setText(equityInfo.end_text);

        //KOL & VIP_NOW_MEDIA 需要显示剩余时间
        if (equityInfo.isKol() || equityInfo.isNowMedia()) {
          mTvEquityRemindDayBefore.setVisibility(View.VISIBLE);
          mTvEquityRemindDayAfter.setVisibility(View.VISIBLE);
          mTvEquityRemindDay.setVisibility(View.VISIBLE);
        } else {
          mTvEquityRemindDayBefore.setVisibility(View.GONE);
          mTvEquityRemindDayAfter.setVisibility(View.GONE);
          mTvEquityRemindDay.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Runs on every bind: the click binder is applied again to the same four views, and
   * setOnPageChangeListener replaces any earlier pager listener rather than adding another.
   */
  public void initListeners() {
    ClickBinder.bindClick(this::onCardClick,
        mIvSuspVip, mTvSuspVip, mTvEquityBtn, mIvEquityBtn);
    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        // Keeps the indicator dot in step with the swiped page.
        mBannerIndicator.setCurrent(position);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }
    });
  }

  /**
   * Dispatches on view id; the two equity views send different fields of the same EquityInfo.
   */
  private void onCardClick(View view) {
    switch (view.getId()) {
      case R.id.tv_equity_btn:
        if(equityInfo == null){
          break;
        }
        if (listener != null) {
          listener.onEquityClick(equityInfo.link_info);
        }
        break;
      case R.id.iv_equity_btn:
        if(equityInfo == null){
          break;
        }
        if (listener != null) {
          listener.onEquityClick(equityInfo.equity_type);
        }
        break;
      case R.id.tv_suspension_vip:
        // Reads the current user at tap time and requests the opposite of the current pause state:
        // a paused user sends false, an active one sends true.
        User user = UserManager.getUser();
        if (listener != null && user != null) {
          listener.onVipPauseClick(!user.getVipPause().is_pause);
        }
        break;
      case R.id.iv_suspension_vip:
        if (listener != null) {
          listener.onSuspensionTipsClick();
        }
        break;
    }
  }

}
