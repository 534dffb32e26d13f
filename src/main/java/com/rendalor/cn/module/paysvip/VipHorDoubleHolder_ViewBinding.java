/*
 * Attaches the card holder's header, tab strip, content list and banner views from the inflated
 * card, and detaches them again on unbind. ButterKnife.bind in the holder's constructor builds
 * this object, so these fields are set before that constructor configures the two lists.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.overscroll.OverRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipHorDoubleHolder_ViewBinding implements Unbinder {
  private VipHorDoubleHolder target;

  @UiThread
  public VipHorDoubleHolder_ViewBinding(VipHorDoubleHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.recycler_view_category, "field 'mRvCategory'", RecyclerView.class);
    // The content list must be an OverRecyclerView in the layout, not a plain RecyclerView, or
    // this lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
    target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipHorDoubleHolder target = this.target;
    // Unbinding twice throws. The holder's fields are nulled after the binding drops its own
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvMore = null;
    target.mRvCategory = null;
    target.mRecyclerView = null;
    target.mSdvBanner = null;
  }
}
