/*
 * Looks up the single cover view of a one-cover content row by id and stores it in the row holder;
 * unbind clears it and makes a second unbind throw.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipHorSingleHolder$DetailAdapter$DetailHolder_ViewBinding implements Unbinder {
  private VipHorSingleHolder.DetailAdapter.DetailHolder target;

  @UiThread
  public VipHorSingleHolder$DetailAdapter$DetailHolder_ViewBinding(
      VipHorSingleHolder.DetailAdapter.DetailHolder target, View source) {
    this.target = target;

    // Throws if sdv_cover is absent from the row layout or is not a SimpleDraweeView.
    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipHorSingleHolder.DetailAdapter.DetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvCover = null;
  }
}
