/*
 * Attaches five views from BadgePracticeDialog's inflated layout to its fields by id, and detaches
 * them in unbind by setting each field to null.
 */
package com.rendalor.h2.ui.badge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeButton;

public class BadgePracticeDialog_ViewBinding implements Unbinder {
  private BadgePracticeDialog target;

  /**
   * Marked for the main thread only because it reads the view hierarchy. source must be the root
   * that contains every id below.
   */
  @UiThread
  public BadgePracticeDialog_ViewBinding(BadgePracticeDialog target, View source) {
    this.target = target;

    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", AttributeButton.class);
    target.mTvGuidance = Utils.findRequiredViewAsType(source, R.id.tv_guidance, "field 'mTvGuidance'", TextView.class);
    target.mIvLeftTop = Utils.findRequiredViewAsType(source, R.id.iv_left_top, "field 'mIvLeftTop'", ImageView.class);
    target.mIvLeftBottom = Utils.findRequiredViewAsType(source, R.id.iv_left_bottom, "field 'mIvLeftBottom'", ImageView.class);
    target.mIvRightBottom = Utils.findRequiredViewAsType(source, R.id.iv_right_bottom, "field 'mIvRightBottom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgePracticeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later unbind fails fast instead of
    // touching a released dialog.
    this.target = null;

    target.mBtnSave = null;
    target.mTvGuidance = null;
    target.mIvLeftTop = null;
    target.mIvLeftBottom = null;
    target.mIvRightBottom = null;
  }
}
