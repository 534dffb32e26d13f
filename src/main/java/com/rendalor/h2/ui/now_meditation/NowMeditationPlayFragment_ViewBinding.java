/*
 * Gives a NowMeditationPlayFragment its play view, found by id in the fragment's root, and takes
 * it away on unbind, which throws if the binding was already cleared.
 */
package com.rendalor.h2.ui.now_meditation;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.NowMeditationPlayView;

public class NowMeditationPlayFragment_ViewBinding implements Unbinder {
  private NowMeditationPlayFragment target;

  @UiThread
  public NowMeditationPlayFragment_ViewBinding(NowMeditationPlayFragment target, View source) {
    this.target = target;

    // The view with id playView must be a NowMeditationPlayView; otherwise construction throws
    // IllegalStateException.
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.playView, "field 'mPlayView'", NowMeditationPlayView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayView = null;
  }
}
