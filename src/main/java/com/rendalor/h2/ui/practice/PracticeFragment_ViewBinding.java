/*
 * Binds PracticeFragment's list, app bar, SmartRefreshLayout, and the new-user tip container with
 * its text to the fragment, then nulls them in unbind. Every id comes from com.rendalor.cn.R, and
 * every lookup is required and type-checked. The first missing or mismatched view makes
 * construction throw.
 */
package com.rendalor.h2.ui.practice;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PracticeFragment_ViewBinding implements Unbinder {
  private PracticeFragment target;

  @UiThread
  public PracticeFragment_ViewBinding(PracticeFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message, not to find the view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mClNewUserReadTips = Utils.findRequiredViewAsType(source, R.id.cl_new_user_read_tips, "field 'mClNewUserReadTips'", ConstraintLayout.class);
    target.mTvNewUserReadTips = Utils.findRequiredViewAsType(source, R.id.tv_new_user_read_tips, "field 'mTvNewUserReadTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws at the check above. Past it, the binding drops its reference to the
    // fragment before nulling the five fields.
    this.target = null;

    target.mRecyclerView = null;
    target.mAppBarLayout = null;
    target.mSmartRefreshLayout = null;
    target.mClNewUserReadTips = null;
    target.mTvNewUserReadTips = null;
  }
}
