/*
 * Binds the cover image and the clickable view of a TrainingCouponDialog from its content view and
 * clears both on unbind, which may happen only once.
 */
package com.rendalor.cn.widget.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TrainingCouponDialog_ViewBinding implements Unbinder {
  private TrainingCouponDialog target;

  @UiThread
  public TrainingCouponDialog_ViewBinding(TrainingCouponDialog target, View source) {
    this.target = target;

    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
    // mView is looked up without a type, so any View under that id is accepted with no cast check.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingCouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvCover = null;
    target.mView = null;
  }
}
