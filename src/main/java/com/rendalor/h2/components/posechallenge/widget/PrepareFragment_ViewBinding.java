/*
 * Binds two text views of a PrepareFragment, found by id under its root view, and nulls them on
 * unbind. Unbind may run only once, because the cleared target reference makes any later call
 * throw.
 */
package com.rendalor.h2.components.posechallenge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class PrepareFragment_ViewBinding implements Unbinder {
  private PrepareFragment target;

  @UiThread
  public PrepareFragment_ViewBinding(PrepareFragment target, View source) {
    this.target = target;

    // mTvStart is an AttributeTextView and mTvText a plain TextView. A layout whose view types
    // differ would fail this cast.
    target.mTvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTvStart'", AttributeTextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStart = null;
    target.mTvText = null;
  }
}
