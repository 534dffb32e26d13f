/*
 * Fills the six view fields of a VipHorSingleHolder from its item view and later clears them. The
 * constructor looks up each child by resource id, and unbind nulls both the stored target and
 * every field, so a holder can be unbound only once.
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

public class VipHorSingleHolder_ViewBinding implements Unbinder {
  private VipHorSingleHolder target;

  @UiThread
  public VipHorSingleHolder_ViewBinding(VipHorSingleHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from the
    // layout or the view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.recycler_view_category, "field 'mRvCategory'", RecyclerView.class);
    // The layout's recycler_view must be an OverRecyclerView, because the cast is to that widget
    // and not to a plain RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
    target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipHorSingleHolder target = this.target;
    // The target is nulled before its fields, so a second unbind stops here with an exception.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvMore = null;
    target.mRvCategory = null;
    target.mRecyclerView = null;
    target.mSdvBanner = null;
  }
}
