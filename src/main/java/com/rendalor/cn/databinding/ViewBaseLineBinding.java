/*
 * Binds a layout whose root is itself the only bound element: bind rejects a null root, then
 * passes rootView as both root and baseLine, so the two fields always refer to the same view.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewBaseLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View baseLine;

  private ViewBaseLineBinding(@NonNull View rootView, @NonNull View baseLine) {
    this.rootView = rootView;
    this.baseLine = baseLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseLineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewBaseLineBinding(rootView, rootView);
  }
}
