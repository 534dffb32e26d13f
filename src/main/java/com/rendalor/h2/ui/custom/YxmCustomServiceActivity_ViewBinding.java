/*
 * Binds a YxmCustomServiceActivity's toolbar, its ll_right linear layout and a frame container
 * from a view tree and nulls them on unbind, which throws if called a second time.
 */
package com.rendalor.h2.ui.custom;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class YxmCustomServiceActivity_ViewBinding implements Unbinder {
  private YxmCustomServiceActivity target;

  @UiThread
  public YxmCustomServiceActivity_ViewBinding(YxmCustomServiceActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLlRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'mLlRight'", LinearLayout.class);
    // mFlContainer must be a FrameLayout in the layout; a missing id or another class throws
    // IllegalStateException while binding.
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YxmCustomServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLlRight = null;
    target.mFlContainer = null;
  }
}
