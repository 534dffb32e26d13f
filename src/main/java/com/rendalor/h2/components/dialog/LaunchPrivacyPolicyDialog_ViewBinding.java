/*
 * Binds the body text, cancel button and submit button of a LaunchPrivacyPolicyDialog to its
 * fields and releases them on unbind; a second unbind throws.
 */
package com.rendalor.h2.components.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class LaunchPrivacyPolicyDialog_ViewBinding implements Unbinder {
  private LaunchPrivacyPolicyDialog target;

  @UiThread
  public LaunchPrivacyPolicyDialog_ViewBinding(LaunchPrivacyPolicyDialog target, View source) {
    this.target = target;

    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    // Cancel is checked against AttributeTextView, while text and submit only need to be TextView.
    // Swapping the cancel widget in the layout for a plain TextView therefore breaks binding.
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", AttributeTextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchPrivacyPolicyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
    target.mTvCancel = null;
    target.mTvSubmit = null;
  }
}
