/*
 * Binds the single download view of a NowMeditationDownloadFragment from its root view and
 * releases it on unbind, which nulls the field and may be called only once.
 */
package com.rendalor.h2.ui.now_meditation;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.NowMeditationDownloadView;

public class NowMeditationDownloadFragment_ViewBinding implements Unbinder {
  private NowMeditationDownloadFragment target;

  @UiThread
  public NowMeditationDownloadFragment_ViewBinding(NowMeditationDownloadFragment target,
      View source) {
    this.target = target;

    // Fails with IllegalStateException if downloadView is absent under source or is not a
    // NowMeditationDownloadView.
    target.mDownloadView = Utils.findRequiredViewAsType(source, R.id.downloadView, "field 'mDownloadView'", NowMeditationDownloadView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadView = null;
  }
}
