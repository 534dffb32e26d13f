/*
 * Binds a plain View at view_line and a SimpleDraweeView at sdv_cover of a RelatedKolO2Holder from
 * its item view, and nulls both on unbind.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RelatedKolO2Holder_ViewBinding implements Unbinder {
  private RelatedKolO2Holder target;

  @UiThread
  public RelatedKolO2Holder_ViewBinding(RelatedKolO2Holder target, View source) {
    this.target = target;

    // mViewLine is fetched without a cast, so any View at view_line is accepted. mSdvCover below
    // is type checked.
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedKolO2Holder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mViewLine = null;
    target.mSdvCover = null;
  }
}
