/*
 * Binds fifteen views of a UserVipEquityCardHolder item into the holder, covering in-force state,
 * VIP status, validity, remaining days and a suspension row, and nulls them on unbind. The
 * constructor runs the lookups top to bottom and stops at the first missing or wrongly typed view,
 * so fields after it stay unassigned. The unbind list mirrors the constructor, so a field added to
 * one needs adding to the other.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public class UserVipEquityCardHolder_ViewBinding implements Unbinder {
  private UserVipEquityCardHolder target;

  @UiThread
  public UserVipEquityCardHolder_ViewBinding(UserVipEquityCardHolder target, View source) {
    this.target = target;

    // mViewInForce and mViewNoForce must be AttributeView instances. A layout that declares either
    // id as another view class fails the type check.
    target.mViewInForce = Utils.findRequiredViewAsType(source, R.id.view_in_force, "field 'mViewInForce'", AttributeView.class);
    target.mViewNoForce = Utils.findRequiredViewAsType(source, R.id.view_no_force, "field 'mViewNoForce'", AttributeView.class);
    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.mTvPauseTxt = Utils.findRequiredViewAsType(source, R.id.tv_pause_txt, "field 'mTvPauseTxt'", TextView.class);
    target.mIvInForce = Utils.findRequiredViewAsType(source, R.id.iv_in_force, "field 'mIvInForce'", ImageView.class);
    target.mIvVipStatus = Utils.findRequiredViewAsType(source, R.id.iv_vip_status, "field 'mIvVipStatus'", ImageView.class);
    target.mTvSubscribeRemind = Utils.findRequiredViewAsType(source, R.id.tv_subscribe_remind, "field 'mTvSubscribeRemind'", TextView.class);
    target.mTvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
    target.mIvSub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'mIvSub'", ImageView.class);
    // tv_remaining_days_1, tv_remaining_days and tv_remaining_days_2 are bound in that order to
    // mTvRemainingDays1, mTvRemainingDays and mTvRemainingDays2. UserOtherEquityCardHolder's
    // binding uses the same ids under other field names.
    target.mTvRemainingDays1 = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days_1, "field 'mTvRemainingDays1'", TextView.class);
    target.mTvRemainingDays = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days, "field 'mTvRemainingDays'", TextView.class);
    target.mTvRemainingDays2 = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days_2, "field 'mTvRemainingDays2'", TextView.class);
    // The suspension text view must be an AttributeTextView. If it is not, the image and the
    // ll_suspension row after it are never bound.
    target.mTvSuspensionVip = Utils.findRequiredViewAsType(source, R.id.tv_suspension_vip, "field 'mTvSuspensionVip'", AttributeTextView.class);
    target.mIvSuspensionVip = Utils.findRequiredViewAsType(source, R.id.iv_suspension_vip, "field 'mIvSuspensionVip'", ImageView.class);
    target.mLlSuspension = Utils.findRequiredViewAsType(source, R.id.ll_suspension, "field 'mLlSuspension'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVipEquityCardHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the target first means a repeated call finds null and throws rather than clearing
    // twice.
    this.target = null;

    target.mViewInForce = null;
    target.mViewNoForce = null;
    target.mTvCardName = null;
    target.mTvPauseTxt = null;
    target.mIvInForce = null;
    target.mIvVipStatus = null;
    target.mTvSubscribeRemind = null;
    target.mTvValidity = null;
    target.mIvSub = null;
    target.mTvRemainingDays1 = null;
    target.mTvRemainingDays = null;
    target.mTvRemainingDays2 = null;
    target.mTvSuspensionVip = null;
    target.mIvSuspensionVip = null;
    target.mLlSuspension = null;
  }
}
