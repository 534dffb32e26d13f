/*
 * Binds eight card name, validity, remaining-days and equity views of a UserOtherEquityCardHolder
 * item into the holder, and nulls them on unbind. Every id must be present in source when the
 * constructor runs, and unbind may run once.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class UserOtherEquityCardHolder_ViewBinding implements Unbinder {
  private UserOtherEquityCardHolder target;

  @UiThread
  public UserOtherEquityCardHolder_ViewBinding(UserOtherEquityCardHolder target, View source) {
    this.target = target;

    target.mTvCardName = Utils.findRequiredViewAsType(source, R.id.tv_card_name, "field 'mTvCardName'", TextView.class);
    target.mIvEquityDesc = Utils.findRequiredViewAsType(source, R.id.iv_equity_desc, "field 'mIvEquityDesc'", ImageView.class);
    target.mTvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
    // tv_remaining_days_1 and tv_remaining_days_2 map to mTvRemainingDaysBefore and
    // mTvRemainingDaysAfter, while tv_remaining_days maps to mTvRemainingDays. Error strings
    // follow the field names, not the ids.
    target.mTvRemainingDaysBefore = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days_1, "field 'mTvRemainingDaysBefore'", TextView.class);
    target.mTvRemainingDaysAfter = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days_2, "field 'mTvRemainingDaysAfter'", TextView.class);
    target.mTvRemainingDays = Utils.findRequiredViewAsType(source, R.id.tv_remaining_days, "field 'mTvRemainingDays'", TextView.class);
    // tv_suspension_vip and iv_suspension_vip feed mTvEquity and mIvEquity. The text view must be
    // an AttributeTextView or binding stops here and mIvEquity stays unset.
    target.mTvEquity = Utils.findRequiredViewAsType(source, R.id.tv_suspension_vip, "field 'mTvEquity'", AttributeTextView.class);
    target.mIvEquity = Utils.findRequiredViewAsType(source, R.id.iv_suspension_vip, "field 'mIvEquity'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOtherEquityCardHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Releasing the target first means a repeated call throws before touching any field.
    this.target = null;

    target.mTvCardName = null;
    target.mIvEquityDesc = null;
    target.mTvValidity = null;
    target.mTvRemainingDaysBefore = null;
    target.mTvRemainingDaysAfter = null;
    target.mTvRemainingDays = null;
    target.mTvEquity = null;
    target.mIvEquity = null;
  }
}
