/*
 * Connects a BadgeBirthdayTodayDialog to its inflated layout. The constructor looks up six views
 * by resource id under the given root and writes each one straight into a dialog field, and unbind
 * clears those fields again. The constructor runs first, and unbind is valid only once per
 * instance.
 */
package com.rendalor.h2.ui.badge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeButton;
import com.rendalor.ui.widget.AttributeImageView;

public class BadgeBirthdayTodayDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog from construction until unbind, then becomes null, which is how unbind
   * detects a repeated call.
   */
  private BadgeBirthdayTodayDialog target;

  @UiThread
  public BadgeBirthdayTodayDialog_ViewBinding(BadgeBirthdayTodayDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting the field name, if the id is absent under
    // source or the view is not of the requested class, so a layout without one of these ids fails
    // here instead of later.
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", AttributeImageView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", AttributeButton.class);
    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
    target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
    target.mIvRightBottom = Utils.findRequiredViewAsType(source, R.id.iv_right_bottom, "field 'mIvRightBottom'", ImageView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeBirthdayTodayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCancel = null;
    target.mBtnSave = null;
    target.mIvLeftTop = null;
    target.mIvLeftBottom = null;
    target.mIvRightBottom = null;
    target.mIvImage = null;
  }
}
