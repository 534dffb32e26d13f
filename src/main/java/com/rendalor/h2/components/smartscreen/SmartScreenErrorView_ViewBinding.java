/*
 * Binds six views of SmartScreenErrorView into its fields and nulls them on unbind. The views are
 * cancel and refresh buttons, a title, a message, and two AttributeTextViews. Each id is looked up
 * under the given source view and cast to the field's declared class. Unbind first clears the
 * stored target, so a repeated call throws rather than running again.
 */
package com.rendalor.h2.components.smartscreen;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class SmartScreenErrorView_ViewBinding implements Unbinder {
  private SmartScreenErrorView target;

  @UiThread
  public SmartScreenErrorView_ViewBinding(SmartScreenErrorView target, View source) {
    this.target = target;

    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    // The numbered ids tv_1 and tv_2 feed mTv1 and mTv2, both typed as AttributeTextView rather
    // than TextView.
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", AttributeTextView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", AttributeTextView.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartScreenErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound, though any order would work.
    target.mIvCancel = null;
    target.mTvTitle = null;
    target.mTvMessage = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mIvRefresh = null;
  }
}
