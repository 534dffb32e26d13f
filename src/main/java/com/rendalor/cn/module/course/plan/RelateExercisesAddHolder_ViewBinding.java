/*
 * Binds the single TextView mTvAdd of a RelateExercisesAddHolder from its item view and nulls it
 * on unbind, which throws if called again.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class RelateExercisesAddHolder_ViewBinding implements Unbinder {
  private RelateExercisesAddHolder target;

  @UiThread
  public RelateExercisesAddHolder_ViewBinding(RelateExercisesAddHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException when tv_add is missing under source or is not a TextView.
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateExercisesAddHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvAdd = null;
  }
}
