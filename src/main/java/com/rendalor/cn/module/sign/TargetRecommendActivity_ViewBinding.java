/*
 * Connects TargetRecommendActivity to its app bar, list, toolbar and recommend button, found by id
 * in the source view. Each required lookup throws, naming the field, when the view is absent or
 * mistyped. unbind nulls these fields and the stored target, and any later unbind throws.
 */
package com.rendalor.cn.module.sign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class TargetRecommendActivity_ViewBinding implements Unbinder {
  private TargetRecommendActivity target;

  @UiThread
  public TargetRecommendActivity_ViewBinding(TargetRecommendActivity target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBtnRecommend = Utils.findRequiredViewAsType(source, R.id.btn_recommend, "field 'mBtnRecommend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetRecommendActivity target = this.target;
    // The target reference is cleared below, so it doubles as the "already unbound" check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mBtnRecommend = null;
  }
}
