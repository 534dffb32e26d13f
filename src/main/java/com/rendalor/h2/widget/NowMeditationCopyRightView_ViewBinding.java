/*
 * Fills NowMeditationCopyRightView's three text fields with the views found by id under the
 * source, and clears them once on unbind.
 */
package com.rendalor.h2.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class NowMeditationCopyRightView_ViewBinding implements Unbinder {
  private NowMeditationCopyRightView target;

  @UiThread
  public NowMeditationCopyRightView_ViewBinding(NowMeditationCopyRightView target, View source) {
    this.target = target;

    // The source must hold tv_content, tv_business and tv_copy as TextViews, otherwise the lookup
    // throws.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvBusiness = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'mTvBusiness'", TextView.class);
    target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationCopyRightView target = this.target;
    // Unbinding is one-shot: because target is now null, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvBusiness = null;
    target.mTvCopy = null;
  }
}
