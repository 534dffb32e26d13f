/*
 * Fills a MyViewHolder's icon and description fields from the item view by id; ButterKnife's
 * helper throws if either view is missing or has the wrong type. unbind sets both fields and its
 * own target to null, and calling it again throws IllegalStateException because the target is
 * already cleared.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TeachingClassificationAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TeachingClassificationAdapter.MyViewHolder target;

  @UiThread
  public TeachingClassificationAdapter$MyViewHolder_ViewBinding(
      TeachingClassificationAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.mSdvIcon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'mSdvIcon'", SimpleDraweeView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingClassificationAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvIcon = null;
    target.mTvDesc = null;
  }
}
