/*
 * Exposes this layout's root view through ViewBinding, with getRoot returning the ScrollableLayout
 * held in its single private field.
 */
package com.rendalor.cn.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.scrollablelayout.ScrollableLayout;

public final class FrUnderlineTrainingDetailAfterBinding implements ViewBinding {
  private ScrollableLayout rootLayout;

  @Override
  @NonNull
  public ScrollableLayout getRoot() {
    return rootLayout;
  }

}
