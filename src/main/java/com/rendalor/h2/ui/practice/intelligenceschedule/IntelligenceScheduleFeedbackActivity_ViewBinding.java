/*
 * Binds the next button, toolbar and list of the activity's layout to its fields by id, and drops
 * the references again in unbind.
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

public class IntelligenceScheduleFeedbackActivity_ViewBinding implements Unbinder {
  private IntelligenceScheduleFeedbackActivity target;

  @UiThread
  public IntelligenceScheduleFeedbackActivity_ViewBinding(
      IntelligenceScheduleFeedbackActivity target, View source) {
    this.target = target;

    // The lookups do not depend on one another. Any missing id throws with the quoted field name,
    // so the field text should match the real field.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligenceScheduleFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any later use of the fields in the activity raises a
    // NullPointerException instead of reaching the old views.
    target.mTvNext = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
