/*
 * Gives an OtherPostFragment its refresh container and list from the inflated layout, and takes
 * them back on unbind.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherPostFragment_ViewBinding implements Unbinder {
  private OtherPostFragment target;

  @UiThread
  public OtherPostFragment_ViewBinding(OtherPostFragment target, View source) {
    this.target = target;

    // The refresh layout is looked up first, so if its id is missing the constructor throws before
    // the list is bound.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPostFragment target = this.target;
    // Calling unbind twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
