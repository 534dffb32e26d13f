/*
 * Connects VipCenterHeadHolder to its layout: the constructor looks up each annotated view by id,
 * checks its type and stores it in the holder's matching field, and unbind later clears every one
 * of those fields. ButterKnife.bind in the holder finds this binder by its naming convention, so
 * each view field added to the holder needs a lookup here and a reset in unbind. The binder keeps
 * the holder only until unbind, and unbinding is allowed once.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterHeadHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; once it is set to null, the binding counts as
   * cleared.
   */
  private VipCenterHeadHolder holder;

  /**
   * Must run on the UI thread; a missing or wrongly typed view makes findRequiredViewAsType throw,
   * and the quoted field text names the failing field in the message.
   */
  @UiThread
  public VipCenterHeadHolder_ViewBinding(VipCenterHeadHolder holder, View view) {
    this.holder = holder;

    holder.mIvBg = Utils.findRequiredViewAsType(view, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    holder.mLlHasOpen = Utils.findRequiredViewAsType(view, R.id.ll_has_open, "field 'mLlHasOpen'", LinearLayout.class);
    holder.mSdvAvatar = Utils.findRequiredViewAsType(view, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    holder.mTvNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'mTvNickname'",
        TextView.class);
    holder.mIvVip = Utils.findRequiredViewAsType(view, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    holder.mTvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    holder.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    holder.mBannerIndicator = Utils.findRequiredViewAsType(view, R.id.banner_indicator, "field 'mBannerIndicator'",
        BannerIndicator.class);
    holder.mClSingleVip = Utils.findRequiredViewAsType(view, R.id.cl_vip_single, "field 'mClSingleVip'", ConstraintLayout.class);
    holder.mTvSingleVip = Utils.findRequiredViewAsType(view, R.id.tv_single_vip, "field 'mTvSingleVip'",
        TextView.class);
    holder.mTvDaysBefor = Utils.findRequiredViewAsType(view, R.id.tv_remaining_days_1, "field 'mTvDaysBefor'",
        TextView.class);
    holder.mTvDays = Utils.findRequiredViewAsType(view, R.id.tv_remaining_days, "field 'mTvDays'", TextView.class);
    holder.mTvDaysAfter = Utils.findRequiredViewAsType(view, R.id.tv_remaining_days_2, "field 'mTvDaysAfter'",
        TextView.class);
    holder.mTvValidity = Utils.findRequiredViewAsType(view, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
    holder.mIvSub = Utils.findRequiredViewAsType(view, R.id.iv_sub, "field 'mIvSub'", ImageView.class);
    holder.mTvSuspVip = Utils.findRequiredViewAsType(view, R.id.tv_suspension_vip, "field 'mTvSuspVip'", TextView.class);
    holder.mIvSuspVip = Utils.findRequiredViewAsType(view, R.id.iv_suspension_vip, "field 'mIvSuspVip'", ImageView.class);

    holder.mTvPauseTxt = Utils.findRequiredViewAsType(view, R.id.tv_pause_txt, "field 'mTvPauseTxt'", TextView.class);

    // The class passed to each lookup must match the field's declared type, for example
    // AttributeConstraintLayout here rather than a plain ConstraintLayout.
    holder.mClEquitySingle = Utils.findRequiredViewAsType(view, R.id.cl_equity_single, "field 'mClEquitySingle'", AttributeConstraintLayout.class);
    holder.mTvCardName = Utils.findRequiredViewAsType(view, R.id.tv_card_name, "field 'mTvCardName'",
        TextView.class);
    holder.mIvEquityDesc = Utils.findRequiredViewAsType(view, R.id.iv_equity_desc, "field 'mIvEquityDesc'", ImageView.class);
    holder.mTvEquityValidity = Utils.findRequiredViewAsType(view, R.id.tv_equity_validity, "field 'mTvEquityValidity'",
        TextView.class);
    holder.mTvEquityRemindDayBefore = Utils.findRequiredViewAsType(view, R.id.tv_equity_remaining_days_1, "field 'mTvEquityRemindDayBefore'",
        TextView.class);
    holder.mTvEquityRemindDayAfter = Utils.findRequiredViewAsType(view, R.id.tv_equity_remaining_days_2, "field 'mTvEquityRemindDayAfter'",
        TextView.class);
    holder.mTvEquityRemindDay = Utils.findRequiredViewAsType(view, R.id.tv_equity_remaining_days, "field 'mTvEquityRemindDay'",
        TextView.class);
    holder.mTvEquityBtn = Utils.findRequiredViewAsType(view, R.id.tv_equity_btn, "field 'mTvEquityBtn'",
        TextView.class);
    holder.mIvEquityBtn = Utils.findRequiredViewAsType(view, R.id.iv_equity_btn, "field 'mIvEquityBtn'", ImageView.class);
  }

  /**
   * Subclasses that override this must call super so the holder's fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipCenterHeadHolder target = this.holder;
    // A second call finds the holder already null and fails at once instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped first, so this binder no longer keeps the holder reachable.
    this.holder = null;

    // Releasing every view reference lets the item's view tree be garbage collected even while the
    // holder object lives on; any use of these fields after unbind will meet null.
    target.mIvBg = null;
    target.mLlHasOpen = null;
    target.mSdvAvatar = null;
    target.mTvNickname = null;
    target.mIvVip = null;
    target.mTvDesc = null;
    target.mViewPager = null;
    target.mBannerIndicator = null;
    target.mClSingleVip = null;
    target.mTvSingleVip = null;
    target.mTvDaysBefor = null;
    target.mTvDays = null;
    target.mTvDaysAfter = null;
    target.mTvValidity = null;
    target.mIvSub = null;
    target.mTvSuspVip = null;
    target.mIvSuspVip = null;
    target.mTvPauseTxt = null;
    target.mClEquitySingle = null;
    target.mTvCardName = null;
    target.mIvEquityDesc = null;
    target.mTvEquityValidity = null;
    target.mTvEquityRemindDayBefore = null;
    target.mTvEquityRemindDayAfter = null;
    target.mTvEquityRemindDay = null;
    target.mTvEquityBtn = null;
    target.mIvEquityBtn = null;
  }
}
