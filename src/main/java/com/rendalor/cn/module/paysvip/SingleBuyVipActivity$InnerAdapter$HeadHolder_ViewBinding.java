/*
 * Looks up the header holder's ten views by resource id and clears them again. The constructor
 * gets each view with ButterKnife's findRequiredViewAsType and stores it straight into the
 * holder's package-visible fields. That lookup fails with an exception when an id is missing or
 * the view has another type. unbind drops the holder reference first and then nulls every field,
 * so it works once and throws on a second call.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SingleBuyVipActivity$InnerAdapter$HeadHolder_ViewBinding implements Unbinder {
  private SingleBuyVipActivity.InnerAdapter.HeadHolder target;

  @UiThread
  public SingleBuyVipActivity$InnerAdapter$HeadHolder_ViewBinding(SingleBuyVipActivity.InnerAdapter.HeadHolder target,
      View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the lookup fails.
    target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mProductRecyclerView'", RecyclerView.class);
    target.mChallengeRecyclerView = Utils.findRequiredViewAsType(source, R.id.challenge_recycler_view, "field 'mChallengeRecyclerView'", RecyclerView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mCbAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'mCbAuto'", CheckBox.class);
    target.mClBuy = Utils.findRequiredViewAsType(source, R.id.cl_buy, "field 'mClBuy'", ConstraintLayout.class);
    target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottom'", TextView.class);
    target.mTvBottomTag = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tag, "field 'mTvBottomTag'", TextView.class);
    target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvPayQue = Utils.findRequiredViewAsType(source, R.id.tv_pay_que, "field 'mTvPayQue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleBuyVipActivity.InnerAdapter.HeadHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is caught by the check above.
    this.target = null;

    target.mProductRecyclerView = null;
    target.mChallengeRecyclerView = null;
    target.mTvDesc = null;
    target.mCbAuto = null;
    target.mClBuy = null;
    target.mTvBottom = null;
    target.mTvBottomTag = null;
    target.mSdvBanner = null;
    target.mLlContent = null;
    target.mTvPayQue = null;
  }
}
