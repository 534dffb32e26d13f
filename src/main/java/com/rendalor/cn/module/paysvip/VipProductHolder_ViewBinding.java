/*
 * Fills the seven view fields of a VipProductHolder from its item view and clears them again. The
 * constructor looks up each child by resource id and type, and unbind nulls the stored target and
 * then each field. Calling unbind twice throws.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class VipProductHolder_ViewBinding implements Unbinder {
  private VipProductHolder target;

  @UiThread
  public VipProductHolder_ViewBinding(VipProductHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent or the view
    // has a different type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvPayQue = Utils.findRequiredViewAsType(source, R.id.tv_pay_que, "field 'mTvPayQue'", TextView.class);
    target.mProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.product_recycler_view, "field 'mProductRecyclerView'", RecyclerView.class);
    // tv_desc must be an AttributeTextView in the layout for this typed lookup to succeed.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", AttributeTextView.class);
    target.mCbAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'mCbAuto'", CheckBox.class);
    // The challenge list is typed as a plain RecyclerView, unlike the product list's sibling in
    // other holders.
    target.mChallengeRecyclerView = Utils.findRequiredViewAsType(source, R.id.challenge_recycler_view, "field 'mChallengeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipProductHolder target = this.target;
    // Because the target is cleared before the fields, a repeated unbind fails here instead of
    // nulling the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvPayQue = null;
    target.mProductRecyclerView = null;
    target.mTvDesc = null;
    target.mCbAuto = null;
    target.mChallengeRecyclerView = null;
  }
}
