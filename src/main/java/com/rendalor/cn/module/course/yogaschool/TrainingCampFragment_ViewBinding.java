/*
 * Looks up TrainingCampFragment's refresh layout, recycler view, floating icon image, its
 * container and the floating text by id when the object is created, and nulls all five on unbind.
 * findRequiredViewAsType throws if an id is missing or the view has a different type. target is
 * cleared on the first unbind, so a second call throws IllegalStateException instead of clearing
 * the fields again.
 */
package com.rendalor.cn.module.course.yogaschool;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TrainingCampFragment_ViewBinding implements Unbinder {
  private TrainingCampFragment target;

  @UiThread
  public TrainingCampFragment_ViewBinding(TrainingCampFragment target, View source) {
    this.target = target;

    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSdvFloatIcon = Utils.findRequiredViewAsType(source, R.id.sdv_float_icon, "field 'mSdvFloatIcon'", SimpleDraweeView.class);
    target.rlFloatIcon = Utils.findRequiredViewAsType(source, R.id.rl_float_icon, "field 'rlFloatIcon'", RelativeLayout.class);
    target.tvFloat = Utils.findRequiredViewAsType(source, R.id.tv_float, "field 'tvFloat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainingCampFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefresh = null;
    target.mRecyclerView = null;
    target.mSdvFloatIcon = null;
    target.rlFloatIcon = null;
    target.tvFloat = null;
  }
}
