/*
 * Looks up the cover image view of one detail row and stores it in the holder's mSdvCover field,
 * then clears that field on unbind so the holder no longer refers to the row's view.
 */
package com.rendalor.cn.module.paysvip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipVerSingleHolder$DetailAdapter$DetailHolder_ViewBinding implements Unbinder {
  private VipVerSingleHolder.DetailAdapter.DetailHolder target;

  @UiThread
  public VipVerSingleHolder$DetailAdapter$DetailHolder_ViewBinding(
      VipVerSingleHolder.DetailAdapter.DetailHolder target, View source) {
    this.target = target;

    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipVerSingleHolder.DetailAdapter.DetailHolder target = this.target;
    // Because target is set to null on the first unbind, a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvCover = null;
  }
}
