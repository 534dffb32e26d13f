/*
 * Binds the cancel button, message and title of SmartScreenLoadingView by id, and nulls them on
 * unbind. The target reference is cleared first, so any second unbind throws.
 */
package com.rendalor.h2.components.smartscreen;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SmartScreenLoadingView_ViewBinding implements Unbinder {
  private SmartScreenLoadingView target;

  @UiThread
  public SmartScreenLoadingView_ViewBinding(SmartScreenLoadingView target, View source) {
    this.target = target;

    // It binds the same ids iv_cancel, tv_message and tv_title as the error view, which works
    // because each lookup runs under a different source view.
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartScreenLoadingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCancel = null;
    target.mTvMessage = null;
    target.mTvTitle = null;
  }
}
