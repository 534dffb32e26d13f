/*
 * Looks up SingleOnlineTrainFragment's refresh layout and recycler view by id when the object is
 * created, and clears them on unbind. Because target is nulled on the first unbind, a second call
 * throws IllegalStateException.
 */
package com.rendalor.cn.module.course.yogaschool;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SingleOnlineTrainFragment_ViewBinding implements Unbinder {
  private SingleOnlineTrainFragment target;

  @UiThread
  public SingleOnlineTrainFragment_ViewBinding(SingleOnlineTrainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type.
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleOnlineTrainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefresh = null;
    target.mRecyclerView = null;
  }
}
