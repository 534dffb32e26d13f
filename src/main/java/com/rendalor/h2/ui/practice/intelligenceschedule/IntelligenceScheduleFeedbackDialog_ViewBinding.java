/*
 * Binds the feedback dialog's result layout to its field when the dialog's view is created, and
 * clears that field on unbind.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class IntelligenceScheduleFeedbackDialog_ViewBinding implements Unbinder {
  private IntelligenceScheduleFeedbackDialog target;

  @UiThread
  public IntelligenceScheduleFeedbackDialog_ViewBinding(IntelligenceScheduleFeedbackDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists or it has another type, so a
    // layout mismatch fails here instead of leaving a null field.
    target.mClResult = Utils.findRequiredViewAsType(source, R.id.cl_result, "field 'mClResult'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligenceScheduleFeedbackDialog target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClResult = null;
  }
}
