/*
 * Binds a description text and a RecyclerView from a holder's item view into that holder's fields;
 * unbind clears both and may run only once.
 */
package com.rendalor.cn.module.course.session;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SessionActionHolder_ViewBinding implements Unbinder {
  private SessionActionHolder target;

  @UiThread
  public SessionActionHolder_ViewBinding(SessionActionHolder target, View source) {
    this.target = target;

    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // The list uses the generic recycler_view id; a missing id or a view that is not a
    // RecyclerView throws at bind time.
    target.mRvActions = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvActions'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionActionHolder target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mRvActions = null;
  }
}
