/*
 * Finds the six views of the recommendation block by id, checks each against its expected class,
 * and stores them in the holder's fields; unbind sets the same fields back to null once and
 * rejects a second call.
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

public class VipVerSingleHolder_ViewBinding implements Unbinder {
  private VipVerSingleHolder target;

  @UiThread
  public VipVerSingleHolder_ViewBinding(VipVerSingleHolder target, View source) {
    this.target = target;

    // If an id is missing from the layout or has the wrong view type, this lookup fails and names
    // the quoted field, so a layout mismatch shows up as soon as the holder is bound.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.recycler_view_category, "field 'mRvCategory'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", OverRecyclerView.class);
    target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipVerSingleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are, so any repeated call hits the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvMore = null;
    target.mRvCategory = null;
    target.mRecyclerView = null;
    target.mSdvBanner = null;
  }
}
