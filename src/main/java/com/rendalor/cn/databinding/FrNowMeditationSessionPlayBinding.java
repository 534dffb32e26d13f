/*
 * Uses a NowMeditationPlayView from the app's h2 widget package as its entire root and returns it
 * unchanged from getRoot, meeting ViewBinding; construction is restricted to the private
 * constructor of this class.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.h2.widget.NowMeditationPlayView;

public final class FrNowMeditationSessionPlayBinding implements ViewBinding {
  @NonNull
  private final NowMeditationPlayView rootView;

  private FrNowMeditationSessionPlayBinding(@NonNull NowMeditationPlayView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NowMeditationPlayView getRoot() {
    return rootView;
  }

}
