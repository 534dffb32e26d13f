/*
 * Binds a title, a "more" label and a nested list inside a MemberPrivilegeHolder's item view, and
 * nulls them on unbind. Lookups search only source, the view passed in, so each holder binds its
 * own copies.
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

public class MemberPrivilegeHolder_ViewBinding implements Unbinder {
  private MemberPrivilegeHolder target;

  @UiThread
  public MemberPrivilegeHolder_ViewBinding(MemberPrivilegeHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    // The list's id is recycler_view_privilege, not recycler_view. Renaming either the id or the
    // field means keeping the other side in step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_privilege, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberPrivilegeHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mTvMore = null;
    target.mRecyclerView = null;
  }
}
