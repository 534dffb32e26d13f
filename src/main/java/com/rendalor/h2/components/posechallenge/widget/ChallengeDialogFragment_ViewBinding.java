/*
 * Binds a ChallengeDialogFragment's four views into its fields when this object is constructed,
 * and clears those fields when unbind is called. The constructor finds each view by id under the
 * given root view. Unbind nulls the stored fragment reference first and then the fields, so a
 * second call fails instead of silently running again.
 */
package com.rendalor.h2.components.posechallenge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class ChallengeDialogFragment_ViewBinding implements Unbinder {
  private ChallengeDialogFragment target;

  @UiThread
  public ChallengeDialogFragment_ViewBinding(ChallengeDialogFragment target, View source) {
    this.target = target;

    // If the id is missing or the view has the wrong class, the ButterKnife lookup fails. The
    // quoted description is only used in that error message.
    target.mTvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'mTvRead'", AttributeTextView.class);
    target.mClUpdate = Utils.findRequiredViewAsType(source, R.id.cl_update, "field 'mClUpdate'", ConstraintLayout.class);
    target.mTvKnow = Utils.findRequiredViewAsType(source, R.id.tv_know, "field 'mTvKnow'", AttributeTextView.class);
    target.mClClearance = Utils.findRequiredViewAsType(source, R.id.cl_clearance, "field 'mClClearance'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChallengeDialogFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRead = null;
    target.mClUpdate = null;
    target.mTvKnow = null;
    target.mClClearance = null;
  }
}
