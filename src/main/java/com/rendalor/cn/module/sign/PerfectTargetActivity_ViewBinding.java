/*
 * Connects PerfectTargetActivity to four views in its layout. The constructor finds each view by
 * id and stores it in the activity's field. Utils.findRequiredViewAsType throws, naming the field,
 * if a view is missing or of the wrong type. unbind nulls the same four fields and may be called
 * only once.
 */
package com.rendalor.cn.module.sign;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.widget.CalculationLoadingView;

public class PerfectTargetActivity_ViewBinding implements Unbinder {
  private PerfectTargetActivity target;

  @UiThread
  public PerfectTargetActivity_ViewBinding(PerfectTargetActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPlaceholderView = Utils.findRequiredViewAsType(source, R.id.placeholderView, "field 'mPlaceholderView'", PlaceholderView.class);
    target.mCalculationLoadingView = Utils.findRequiredViewAsType(source, R.id.calculationLoadingView, "field 'mCalculationLoadingView'", CalculationLoadingView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectTargetActivity target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPlaceholderView = null;
    target.mCalculationLoadingView = null;
    target.mAppBarLayout = null;
  }
}
