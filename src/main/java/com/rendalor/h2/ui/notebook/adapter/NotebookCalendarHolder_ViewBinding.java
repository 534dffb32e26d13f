/*
 * Wires a NotebookCalendarHolder to its layout: the constructor looks up the RecyclerView and
 * title TextView by id and stores them on the holder, and unbind later sets both fields back to
 * null so the holder no longer references those views.
 */
package com.rendalor.h2.ui.notebook.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class NotebookCalendarHolder_ViewBinding implements Unbinder {
  private NotebookCalendarHolder target;

  @UiThread
  public NotebookCalendarHolder_ViewBinding(NotebookCalendarHolder target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotebookCalendarHolder target = this.target;
    // Because this.target is cleared right after this check, a second unbind call fails fast here
    // instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvTitle = null;
  }
}
