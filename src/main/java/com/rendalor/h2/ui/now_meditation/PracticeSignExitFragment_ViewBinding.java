/*
 * Binds three views of PracticeSignExitFragment's layout to its fields when constructed and clears
 * them in unbind. Each lookup is required: a missing id, or a view of another class, makes the
 * constructor throw with the quoted field name in the message.
 */
package com.rendalor.h2.ui.now_meditation;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class PracticeSignExitFragment_ViewBinding implements Unbinder {
  private PracticeSignExitFragment target;

  @UiThread
  public PracticeSignExitFragment_ViewBinding(PracticeSignExitFragment target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", AttributeTextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeSignExitFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvSubmit = null;
    target.mTvCancel = null;
  }
}
