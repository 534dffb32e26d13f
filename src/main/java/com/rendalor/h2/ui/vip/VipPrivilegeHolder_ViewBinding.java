/*
 * Attaches and detaches the four views of VipPrivilegeHolder. The list is looked up by
 * recycler_view_privilege, not recycler_view, so the layout has to use that id.
 */
package com.rendalor.h2.ui.vip;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VipPrivilegeHolder_ViewBinding implements Unbinder {
  private VipPrivilegeHolder target;

  @UiThread
  public VipPrivilegeHolder_ViewBinding(VipPrivilegeHolder target, View source) {
    this.target = target;

    // Each typed lookup throws an exception naming the field when the id is missing or the view
    // has another class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubtitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_privilege, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPrivilegeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails at once.
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mTvMore = null;
    target.mRecyclerView = null;
  }
}
