/*
 * Binds the TextView at tv_desc and a nested RecyclerView of a SessionPlanActionHolder from its
 * item view, and nulls both on unbind, which can run only once.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SessionPlanActionHolder_ViewBinding implements Unbinder {
  private SessionPlanActionHolder target;

  @UiThread
  public SessionPlanActionHolder_ViewBinding(SessionPlanActionHolder target, View source) {
    this.target = target;

    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // The RecyclerView at recycler_view is stored in mRvActions, a field not named after its id.
    // Renaming the field means changing this line and the matching line in unbind.
    target.mRvActions = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvActions'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionPlanActionHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvDesc = null;
    target.mRvActions = null;
  }
}
