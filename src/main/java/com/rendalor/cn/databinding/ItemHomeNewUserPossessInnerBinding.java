/*
 * Wraps a layout whose root is itself its only view, a SimpleDraweeView, so bind needs no id
 * lookups and exposes the same object as both root and image.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemHomeNewUserPossessInnerBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public final SimpleDraweeView image;

  private ItemHomeNewUserPossessInnerBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeNewUserPossessInnerBinding bind(@NonNull View rootView) {
    // The explicit null check gives a named message; the cast that follows throws
    // ClassCastException if the root is another view type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SimpleDraweeView image = (SimpleDraweeView) rootView;

    return new ItemHomeNewUserPossessInnerBinding((SimpleDraweeView) rootView, image);
  }
}
