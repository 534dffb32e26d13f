/*
 * Resolves the five views a PracticeExitView uses by id from a source view: two TextViews, a
 * RecyclerView, an AttributeTextView and another TextView. It nulls each one on unbind. Fields are
 * assigned in order, so a failed lookup partway leaves the earlier fields set and the later ones
 * untouched.
 */
package com.rendalor.cn.module.course.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class PracticeExitView_ViewBinding implements Unbinder {
  private PracticeExitView target;

  @UiThread
  public PracticeExitView_ViewBinding(PracticeExitView target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTxt = Utils.findRequiredViewAsType(source, R.id.tv_txt, "field 'mTvTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // mTvSubmit must be an AttributeTextView, not just any TextView, or the typed lookup throws.
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", AttributeTextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeExitView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvTxt = null;
    target.mRecyclerView = null;
    target.mTvSubmit = null;
    target.mTvCancel = null;
  }
}
