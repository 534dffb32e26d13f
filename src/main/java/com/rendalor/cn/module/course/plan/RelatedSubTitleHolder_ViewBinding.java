/*
 * Binds the TextView mTvTitle of a RelatedSubTitleHolder from its item view and nulls it on
 * unbind. Calling unbind twice throws IllegalStateException.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class RelatedSubTitleHolder_ViewBinding implements Unbinder {
  private RelatedSubTitleHolder target;

  @UiThread
  public RelatedSubTitleHolder_ViewBinding(RelatedSubTitleHolder target, View source) {
    this.target = target;

    // tv_title must sit under source and be a TextView, or construction throws
    // IllegalStateException.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedSubTitleHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
  }
}
