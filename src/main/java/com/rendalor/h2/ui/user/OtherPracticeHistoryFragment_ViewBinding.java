/*
 * Binds an OtherPracticeHistoryFragment's root frame and list from its layout and releases both on
 * unbind.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class OtherPracticeHistoryFragment_ViewBinding implements Unbinder {
  private OtherPracticeHistoryFragment target;

  @UiThread
  public OtherPracticeHistoryFragment_ViewBinding(OtherPracticeHistoryFragment target,
      View source) {
    this.target = target;

    // Both ids must exist in the same source view, and the frame must be a FrameLayout.
    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPracticeHistoryFragment target = this.target;
    // A repeat unbind throws IllegalStateException instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlRoot = null;
    target.mRecyclerView = null;
  }
}
