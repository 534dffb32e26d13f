/*
 * Assigns AudioRotateImageView's SimpleDraweeView and background ImageView fields from views found
 * by id in the source view, and clears them again on unbind.
 */
package com.rendalor.h2.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AudioRotateImageView_ViewBinding implements Unbinder {
  private AudioRotateImageView target;

  @UiThread
  public AudioRotateImageView_ViewBinding(AudioRotateImageView target, View source) {
    this.target = target;

    // Throws if either id is missing from the source or the view has another type.
    target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRotateImageView target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSimpleDraweeView = null;
    target.mIvBg = null;
  }
}
