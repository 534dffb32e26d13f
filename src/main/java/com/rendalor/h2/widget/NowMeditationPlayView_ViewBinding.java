/*
 * Assigns NowMeditationPlayView's three image fields from views found by id in the source view and
 * clears them again on unbind. After that the binding cannot be reused.
 */
package com.rendalor.h2.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class NowMeditationPlayView_ViewBinding implements Unbinder {
  private NowMeditationPlayView target;

  @UiThread
  public NowMeditationPlayView_ViewBinding(NowMeditationPlayView target, View source) {
    this.target = target;

    // All three ids must resolve to ImageViews in the source, or construction throws.
    target.mIvLarge = Utils.findRequiredViewAsType(source, R.id.iv_large, "field 'mIvLarge'", ImageView.class);
    target.mIvMiddle = Utils.findRequiredViewAsType(source, R.id.iv_middle, "field 'mIvMiddle'", ImageView.class);
    target.mIvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationPlayView target = this.target;
    // Throws on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLarge = null;
    target.mIvMiddle = null;
    target.mIvPlay = null;
  }
}
