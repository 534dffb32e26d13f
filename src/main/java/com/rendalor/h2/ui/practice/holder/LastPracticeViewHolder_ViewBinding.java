/*
 * Binds the last-practice card of LastPracticeViewHolder and nulls the same views in unbind. These
 * are its container, buy, hide and main buttons, name, three description lines and icon, nine
 * views in all.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class LastPracticeViewHolder_ViewBinding implements Unbinder {
  private LastPracticeViewHolder target;

  @UiThread
  public LastPracticeViewHolder_ViewBinding(LastPracticeViewHolder target, View source) {
    this.target = target;

    target.mClLastPractice = Utils.findRequiredViewAsType(source, R.id.cl_last_practice, "field 'mClLastPractice'", ConstraintLayout.class);
    // Field names differ from the ids here, as with mTvBuyBtn from tv_last_practice_buy_btn and
    // mTvBtn from tv_last_practice_btn. The quoted name matches the field and appears only in the
    // error message.
    target.mTvBuyBtn = Utils.findRequiredViewAsType(source, R.id.tv_last_practice_buy_btn, "field 'mTvBuyBtn'", TextView.class);
    target.mTvLastPracticeHideBtn = Utils.findRequiredViewAsType(source, R.id.tv_last_practice_hide_btn, "field 'mTvLastPracticeHideBtn'", TextView.class);
    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_last_practice_btn, "field 'mTvBtn'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_last_practice_name, "field 'mTvName'", TextView.class);
    // The three description views use the ids tv_desc_1 to tv_desc_3, without the last_practice
    // prefix that the other ids carry.
    target.mTvDesc1 = Utils.findRequiredViewAsType(source, R.id.tv_desc_1, "field 'mTvDesc1'", TextView.class);
    target.mTvDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_desc_2, "field 'mTvDesc2'", TextView.class);
    target.mTvDesc3 = Utils.findRequiredViewAsType(source, R.id.tv_desc_3, "field 'mTvDesc3'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_last_practice_icon, "field 'mIvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastPracticeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this point the binding keeps no reference to the holder, and the nine nulls below
    // match the nine lookups.
    this.target = null;

    target.mClLastPractice = null;
    target.mTvBuyBtn = null;
    target.mTvLastPracticeHideBtn = null;
    target.mTvBtn = null;
    target.mTvName = null;
    target.mTvDesc1 = null;
    target.mTvDesc2 = null;
    target.mTvDesc3 = null;
    target.mIvIcon = null;
  }
}
