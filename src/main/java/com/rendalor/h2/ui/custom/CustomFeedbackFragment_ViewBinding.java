/*
 * Looks up a CustomFeedbackFragment's cancel icon, three image views, feedback text field and next
 * text view in a view tree and stores them in its fields; unbind then clears them, and it may run
 * only once per binding.
 */
package com.rendalor.h2.ui.custom;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class CustomFeedbackFragment_ViewBinding implements Unbinder {
  private CustomFeedbackFragment target;

  @UiThread
  public CustomFeedbackFragment_ViewBinding(CustomFeedbackFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing from
    // source or the view has another class, so a layout that drops one of these ids fails here at
    // bind time.
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mIvFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'mIvFirst'", ImageView.class);
    target.mIvSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'mIvSecond'", ImageView.class);
    target.mIvThird = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'mIvThird'", ImageView.class);
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomFeedbackFragment target = this.target;
    // Nulling this.target before clearing the fields makes a second unbind reach this check and
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCancel = null;
    target.mIvFirst = null;
    target.mIvSecond = null;
    target.mIvThird = null;
    target.mEtFeedback = null;
    target.mTvNext = null;
  }
}
