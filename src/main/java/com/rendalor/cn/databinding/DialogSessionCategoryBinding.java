/*
 * A ListView is the root and only view held; the private constructor stores it, and getRoot
 * returns that same list.
 */
package com.rendalor.cn.databinding;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSessionCategoryBinding implements ViewBinding {
  @NonNull
  private final ListView rootLayout;

  private DialogSessionCategoryBinding(@NonNull ListView rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootLayout;
  }

}
