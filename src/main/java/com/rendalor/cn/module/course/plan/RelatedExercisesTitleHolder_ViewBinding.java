/*
 * Binds the two TextViews of a RelatedExercisesTitleHolder, mTvSubTitle and mTvLevel, from its
 * item view and nulls them on unbind. A second call to unbind throws IllegalStateException.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class RelatedExercisesTitleHolder_ViewBinding implements Unbinder {
  private RelatedExercisesTitleHolder target;

  @UiThread
  public RelatedExercisesTitleHolder_ViewBinding(RelatedExercisesTitleHolder target, View source) {
    this.target = target;

    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    // The exercise content and level holders also bind tv_level. Each binder searches only its own
    // source, so the ids do not conflict.
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedExercisesTitleHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvSubTitle = null;
    target.mTvLevel = null;
  }
}
