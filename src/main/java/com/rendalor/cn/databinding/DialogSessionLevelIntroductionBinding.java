/*
 * Wraps a ScrollView root as its sole state; the private constructor assigns it once, and getRoot
 * returns it unchanged.
 */
package com.rendalor.cn.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSessionLevelIntroductionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootLayout;

  private DialogSessionLevelIntroductionBinding(@NonNull ScrollView rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootLayout;
  }

}
