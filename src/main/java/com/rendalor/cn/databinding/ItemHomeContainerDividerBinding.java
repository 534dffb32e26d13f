/*
 * Exposes one root view through the ViewBinding contract; getRoot returns the rootView field as it
 * stands.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeContainerDividerBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
