/*
 * Binds NowMeditationDownloadView's progress image and progress text fields from views found by id
 * in the source, and nulls them when unbound.
 */
package com.rendalor.h2.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class NowMeditationDownloadView_ViewBinding implements Unbinder {
  private NowMeditationDownloadView target;

  @UiThread
  public NowMeditationDownloadView_ViewBinding(NowMeditationDownloadView target, View source) {
    this.target = target;

    // progressImageView must be a ProgressImageView, or the lookup throws.
    target.mProgressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView, "field 'mProgressImageView'", ProgressImageView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationDownloadView target = this.target;
    // Clearing target before the fields makes any later unbind call throw instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressImageView = null;
    target.mTvProgress = null;
  }
}
