/*
 * Connects a VipCenterHeaderHolder to the views of its header layout. The constructor looks up
 * each view the holder uses inside a given root view and stores it in the holder's matching field,
 * and unbind drops all of those references again. Between the two calls the binding keeps the
 * holder in its single field, so unbind can run only once per binding. Construction must come
 * after the layout is inflated, since every lookup expects its id to exist under the source view.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterHeaderHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. The constructor sets it and unbind clears it to null, which is
   * how a second unbind is detected.
   */
  private VipCenterHeaderHolder target;

  /**
   * Runs on the UI thread because it reads the view hierarchy. Each lookup searches the source
   * view's subtree by id and casts the view to the given class. If an id is absent or the view has
   * another type, ButterKnife throws an IllegalStateException whose message names the field from
   * the quoted description. A layout change that drops or retypes one of these ids therefore fails
   * here, not later as a null field.
   */
  @UiThread
  public VipCenterHeaderHolder_ViewBinding(VipCenterHeaderHolder target, View source) {
    this.target = target;

    target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'mSdvBg'", SimpleDraweeView.class);
    target.mLlHasOpen = Utils.findRequiredViewAsType(source, R.id.ll_has_open, "field 'mLlHasOpen'", LinearLayout.class);
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", BannerIndicator.class);
    // Field names and ids do not always match in this block, for example cl_vip_single with
    // mClSingleVip, tv_remaining_days_1 with mTvDaysBefor, and cl_buy with mClBottom. Renaming
    // either side means changing the layout and this line together.
    target.mClSingleVip = Utils.findRequiredViewAsType(source, R.id.cl_vip_single, "field 'mClSingleVip'", ConstraintLayout.class);
    target.mTvSingleVip = Utils.findRequiredViewAsType(source, R.id.tv_single_vip, "field 'mTvSingleVip'", TextView.class);
    target.mTvDaysBefor = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days_1, "field 'mTvDaysBefor'", TextView.class);
    target.mTvDays = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days, "field 'mTvDays'", TextView.class);
    target.mTvDaysAfter = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days_2, "field 'mTvDaysAfter'", TextView.class);
    target.mTvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
    target.mIvSub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'mIvSub'", ImageView.class);
    target.mTvSuspVip = Utils.findRequiredViewAsType(source, R.id.tv_suspension_vip, "field 'mTvSuspVip'", TextView.class);
    target.mIvSuspVip = Utils.findRequiredViewAsType(source, R.id.iv_suspension_vip, "field 'mIvSuspVip'", ImageView.class);
    target.mClPause = Utils.findRequiredViewAsType(source, R.id.cl_pause, "field 'mClPause'", ConstraintLayout.class);
    target.mTvPauseTxt = Utils.findRequiredViewAsType(source, R.id.tv_pause_txt, "field 'mTvPauseTxt'", TextView.class);
    target.mTvPauseTime = Utils.findRequiredViewAsType(source, R.id.tv_pause_time, "field 'mTvPauseTime'", TextView.class);
    target.mTvRecoverVip = Utils.findRequiredViewAsType(source, R.id.tv_recover_vip, "field 'mTvRecoverVip'", TextView.class);
    target.mLlNoOpen = Utils.findRequiredViewAsType(source, R.id.ll_no_open, "field 'mLlNoOpen'", LinearLayout.class);
    target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mProductRecyclerView'", RecyclerView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mCbAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'mCbAuto'", CheckBox.class);
    target.mChallengeRecyclerView = Utils.findRequiredViewAsType(source, R.id.challenge_recycler_view, "field 'mChallengeRecyclerView'", RecyclerView.class);
    target.mClVipPrivilege = Utils.findRequiredViewAsType(source, R.id.cl_vip_privilege, "field 'mClVipPrivilege'", ConstraintLayout.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mPrivilegeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_privilege, "field 'mPrivilegeRecyclerView'", RecyclerView.class);
    target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
    target.mClBottom = Utils.findRequiredViewAsType(source, R.id.cl_buy, "field 'mClBottom'", ConstraintLayout.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
    target.mTvBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tag, "field 'mTvBottomTag'", TextView.class);
    target.mClHead = Utils.findRequiredViewAsType(source, R.id.cl_head, "field 'mClHead'", ConstraintLayout.class);
    target.mTvPayQue = Utils.findRequiredViewAsType(source, R.id.tv_pay_que, "field 'mTvPayQue'", TextView.class);
  }

  /**
   * Call this once, when the holder's views are no longer used. Because of CallSuper, an override
   * in a subclass has to call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipCenterHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields marks the binding as spent, so a repeated call
    // hits the check above and throws instead of passing quietly.
    this.target = null;

    // Nulling every field lets the views, and the context they hold, be released while the holder
    // object may still be referenced. Holder code that touches these fields after unbind will see
    // null.
    target.mSdvBg = null;
    target.mLlHasOpen = null;
    target.mSdvAvatar = null;
    target.mTvNickname = null;
    target.mIvVip = null;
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
    target.mClPause = null;
    target.mTvPauseTxt = null;
    target.mTvPauseTime = null;
    target.mTvRecoverVip = null;
    target.mLlNoOpen = null;
    target.mProductRecyclerView = null;
    target.mTvDesc = null;
    target.mCbAuto = null;
    target.mChallengeRecyclerView = null;
    target.mClVipPrivilege = null;
    target.mTvMore = null;
    target.mPrivilegeRecyclerView = null;
    target.mSdvBanner = null;
    target.mClBottom = null;
    target.mTvBottom = null;
    target.mTvBottomTag = null;
    target.mClHead = null;
    target.mTvPayQue = null;
  }
}
