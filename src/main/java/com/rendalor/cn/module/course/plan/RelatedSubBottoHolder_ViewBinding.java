/*
 * Binds the one TextView mTvBtn of a RelatedSubBottoHolder from its item view and nulls it on
 * unbind. The view at tv_btn must be a TextView.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class RelatedSubBottoHolder_ViewBinding implements Unbinder {
  private RelatedSubBottoHolder target;

  @UiThread
  public RelatedSubBottoHolder_ViewBinding(RelatedSubBottoHolder target, View source) {
    this.target = target;

    target.mTvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws IllegalStateException rather than
    // clearing the field twice.
    RelatedSubBottoHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvBtn = null;
  }
}
