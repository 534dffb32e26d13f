/*
 * Binds two fields of a RecommendPracticeActivity from source and nulls them on unbind. A second
 * call to unbind throws IllegalStateException.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

/**
 * Binds the activity's toolbar and list. R.id.toolbar is bound as the com.rendalor.h2.widget
 * Toolbar, not a platform toolbar.
 */
public class RecommendPracticeActivity_ViewBinding implements Unbinder {
  private RecommendPracticeActivity target;

  @UiThread
  public RecommendPracticeActivity_ViewBinding(RecommendPracticeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The list is looked up by recycler_view, not recyclerView as in the fragment binder, so the
    // activity's layout must use this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields marks the binder as spent even while the fields are
    // still being cleared one by one.
    RecommendPracticeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
