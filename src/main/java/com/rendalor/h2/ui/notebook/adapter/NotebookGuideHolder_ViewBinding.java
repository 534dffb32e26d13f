/*
 * Connects a NotebookGuideHolder to the views of its item layout through ButterKnife. The
 * constructor resolves seven views by id, casts each to the field's declared type, and writes them
 * straight into the holder's fields. unbind undoes this by setting every one of those fields to
 * null and dropping the link to the holder. The constructor must run before the holder touches any
 * of these fields, and unbind may run only once.
 */
package com.rendalor.h2.ui.notebook.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class NotebookGuideHolder_ViewBinding implements Unbinder {
  private NotebookGuideHolder target;

  @UiThread
  public NotebookGuideHolder_ViewBinding(NotebookGuideHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, with the quoted field name in its message, if the
    // id is absent under source or the view found is of another type.
    target.mTvPracticeCount = Utils.findRequiredViewAsType(source, R.id.tv_practice_count, "field 'mTvPracticeCount'", TextView.class);
    target.mTvFeedbackDesc = Utils.findRequiredViewAsType(source, R.id.tv_feedback_desc, "field 'mTvFeedbackDesc'", TextView.class);
    target.mIvFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'mIvFeedback'", ImageView.class);
    target.mClPracticeContent = Utils.findRequiredViewAsType(source, R.id.cl_practice_content, "field 'mClPracticeContent'", AttributeConstraintLayout.class);
    target.mSdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_practice_bg, "field 'mSdvBg'", SimpleDraweeView.class);
    target.mClPractice = Utils.findRequiredViewAsType(source, R.id.cl_practice, "field 'mClPractice'", ConstraintLayout.class);
    target.mClNew = Utils.findRequiredViewAsType(source, R.id.cl_new, "field 'mClNew'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotebookGuideHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPracticeCount = null;
    target.mTvFeedbackDesc = null;
    target.mIvFeedback = null;
    target.mClPracticeContent = null;
    target.mSdvBg = null;
    target.mClPractice = null;
    target.mClNew = null;
  }
}
