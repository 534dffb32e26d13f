/*
 * Binds the fragment's outer list and pull-to-refresh container from the inflated page, and clears
 * them when the view is torn down. The fragment calls unbind from onDestroyView, after which both
 * fields are null. This is why showError checks the refresh layout for null.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeachingPracticeFragment_ViewBinding implements Unbinder {
  private TeachingPracticeFragment target;

  @UiThread
  public TeachingPracticeFragment_ViewBinding(TeachingPracticeFragment target, View source) {
    this.target = target;

    target.mRVTeachingCategory = Utils.findRequiredViewAsType(source, R.id.rv_teaching_category, "field 'mRVTeachingCategory'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swl_teaching, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingPracticeFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRVTeachingCategory = null;
    target.mSmartRefreshLayout = null;
  }
}
