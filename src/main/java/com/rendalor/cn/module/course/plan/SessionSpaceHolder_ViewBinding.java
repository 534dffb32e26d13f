/*
 * Binds the TextView mTvMore of a SessionSpaceHolder from its item view and nulls it on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SessionSpaceHolder_ViewBinding implements Unbinder {
  private SessionSpaceHolder target;

  @UiThread
  public SessionSpaceHolder_ViewBinding(SessionSpaceHolder target, View source) {
    this.target = target;

    // Construction fails with IllegalStateException when tv_more is absent under source or is not
    // a TextView.
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionSpaceHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvMore = null;
  }
}
