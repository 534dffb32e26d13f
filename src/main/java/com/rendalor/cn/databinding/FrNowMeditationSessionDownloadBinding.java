/*
 * Holds a NowMeditationDownloadView from the app's h2 widget package as the whole root of this
 * binding and returns it from getRoot for ViewBinding; the constructor is private, so only this
 * class creates instances.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.h2.widget.NowMeditationDownloadView;

public final class FrNowMeditationSessionDownloadBinding implements ViewBinding {
  @NonNull
  private final NowMeditationDownloadView rootView;

  private FrNowMeditationSessionDownloadBinding(@NonNull NowMeditationDownloadView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NowMeditationDownloadView getRoot() {
    return rootView;
  }

}
