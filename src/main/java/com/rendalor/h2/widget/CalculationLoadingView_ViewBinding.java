/*
 * Looks up the five child views of CalculationLoadingView by id in the source view and assigns
 * them to its fields. On unbind it drops the target and nulls each field so the views can be
 * released.
 */
package com.rendalor.h2.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CalculationLoadingView_ViewBinding implements Unbinder {
  private CalculationLoadingView target;

  @UiThread
  public CalculationLoadingView_ViewBinding(CalculationLoadingView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is not the expected
    // type, so the layout must contain all five.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
    target.mTvFailure = Utils.findRequiredViewAsType(source, R.id.tv_failure, "field 'mTvFailure'", TextView.class);
    target.mTvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculationLoadingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvProgress = null;
    target.mTvPercent = null;
    target.mTvFailure = null;
    target.mTvRetry = null;
  }
}
