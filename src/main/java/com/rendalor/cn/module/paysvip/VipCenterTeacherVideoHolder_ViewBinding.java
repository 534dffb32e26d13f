/*
 * Butter Knife binder for VipCenterTeacherVideoHolder. It looks up the title and cover views when
 * constructed and clears them on unbind; a second unbind throws.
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

public class VipCenterTeacherVideoHolder_ViewBinding implements Unbinder {
  private VipCenterTeacherVideoHolder target;

  @UiThread
  public VipCenterTeacherVideoHolder_ViewBinding(VipCenterTeacherVideoHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterTeacherVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mSdvCover = null;
  }
}
