/*
 * Wires a PlayMirrorView's close ImageView and its two AttributeTextView fields to views found by
 * id under a source view. On unbind it nulls all three, so the target no longer holds those view
 * objects.
 */
package com.rendalor.cn.module.course.play;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public class PlayMirrorView_ViewBinding implements Unbinder {
  private PlayMirrorView target;

  @UiThread
  public PlayMirrorView_ViewBinding(PlayMirrorView target, View source) {
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_mirror_close, "field 'mIvClose'", ImageView.class);
    // The string argument only names the field in the error thrown when the id is absent or the
    // view there has another type.
    target.mTvTry = Utils.findRequiredViewAsType(source, R.id.tv_mirror_try, "field 'mTvTry'", AttributeTextView.class);
    target.mTvOpenVip = Utils.findRequiredViewAsType(source, R.id.tv_mirror_open_vip, "field 'mTvOpenVip'", AttributeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayMirrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvTry = null;
    target.mTvOpenVip = null;
  }
}
