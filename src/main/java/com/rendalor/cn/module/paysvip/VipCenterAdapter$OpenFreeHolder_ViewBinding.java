/*
 * Connects an OpenFreeHolder to its layout. The constructor looks up the required sdv_cover view
 * as a SimpleDraweeView and stores it in mSdvCover. unbind clears that field and the target
 * reference, and a second unbind throws IllegalStateException.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterAdapter$OpenFreeHolder_ViewBinding implements Unbinder {
  private VipCenterAdapter.OpenFreeHolder target;

  @UiThread
  public VipCenterAdapter$OpenFreeHolder_ViewBinding(VipCenterAdapter.OpenFreeHolder target,
      View source) {
    this.target = target;

    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterAdapter.OpenFreeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvCover = null;
  }
}
