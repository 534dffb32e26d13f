/*
 * Exposes a layout root as both View and ConstraintLayout: getRoot delegates to getRootLayout,
 * which returns the rootLayout field as it stands.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IncludeSessionPlayControlBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

}
