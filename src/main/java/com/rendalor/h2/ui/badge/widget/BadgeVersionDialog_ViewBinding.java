/*
 * Binds BadgeVersionDialog's cancel icon, root ConstraintLayout and save button by id from a root
 * view, and nulls them in unbind, which throws if called twice.
 */
package com.rendalor.h2.ui.badge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeButton;

public class BadgeVersionDialog_ViewBinding implements Unbinder {
  private BadgeVersionDialog target;

  @UiThread
  public BadgeVersionDialog_ViewBinding(BadgeVersionDialog target, View source) {
    this.target = target;

    // Requested as a plain ImageView, so iv_cancel may be any ImageView subclass. A missing id
    // throws IllegalStateException here.
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", AttributeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeVersionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null means the dialog stops holding references to these views once
    // unbinding is done.
    target.mIvCancel = null;
    target.mRootView = null;
    target.mBtnSave = null;
  }
}
