/*
 * Connects the two-cover row holder to its inflated row view. The constructor finds the two covers
 * and two captions by id and stores them in the holder's fields. unbind clears those fields and
 * drops the holder. ButterKnife.bind in the holder's constructor creates this object.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipHorDoubleHolder$DetailAdapter$DetailHolder_ViewBinding implements Unbinder {
  private VipHorDoubleHolder.DetailAdapter.DetailHolder target;

  @UiThread
  public VipHorDoubleHolder$DetailAdapter$DetailHolder_ViewBinding(
      VipHorDoubleHolder.DetailAdapter.DetailHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view is not of
    // the given class; the quoted field name only feeds that error message.
    target.mSdvCover1 = Utils.findRequiredViewAsType(source, R.id.sdv_cover_1, "field 'mSdvCover1'", SimpleDraweeView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
    target.mSdvCover2 = Utils.findRequiredViewAsType(source, R.id.sdv_cover_2, "field 'mSdvCover2'", SimpleDraweeView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipHorDoubleHolder.DetailAdapter.DetailHolder target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvCover1 = null;
    target.mTv1 = null;
    target.mSdvCover2 = null;
    target.mTv2 = null;
  }
}
