/*
 * Binds the fragment's single RecyclerView field to R.id.recyclerView when constructed, and nulls
 * it again on unbind().
 */
package com.rendalor.cn.module.course.kol;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class KolPlanDetailDescFragment_ViewBinding implements Unbinder {
  private KolPlanDetailDescFragment target;

  @UiThread
  public KolPlanDetailDescFragment_ViewBinding(KolPlanDetailDescFragment target, View source) {
    this.target = target;

    // The lookup throws IllegalStateException if the id is absent or the view is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KolPlanDetailDescFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field is cleared, so a repeated call fails fast at the check above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
