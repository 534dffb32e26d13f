/*
 * Fills the activity's toolbar, subtitle, list and next-button fields from the inflated layout,
 * and nulls them on unbind, which may be called once.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class IntelligenceCreateActivity_ViewBinding implements Unbinder {
  private IntelligenceCreateActivity target;

  @UiThread
  public IntelligenceCreateActivity_ViewBinding(IntelligenceCreateActivity target, View source) {
    this.target = target;

    // Toolbar here is the project's widget class. The layout's toolbar element must be that type,
    // or the lookup throws.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligenceCreateActivity target = this.target;
    // Guards against a repeated unbind: target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvSubTitle = null;
    target.mRecyclerView = null;
    target.mTvNext = null;
  }
}
