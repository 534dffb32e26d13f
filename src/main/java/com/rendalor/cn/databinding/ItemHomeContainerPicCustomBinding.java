/*
 * Wraps a layout whose root is itself the image view, so bind casts that one root view and stores
 * it as both rootView and image.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Objects;

public final class ItemHomeContainerPicCustomBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public final SimpleDraweeView image;

  private ItemHomeContainerPicCustomBinding(@NonNull SimpleDraweeView rootView,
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
  public static ItemHomeContainerPicCustomBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming rootView. A root that is not a
    // SimpleDraweeView fails at the cast below with a ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    SimpleDraweeView image = (SimpleDraweeView) rootView;

    return new ItemHomeContainerPicCustomBinding((SimpleDraweeView) rootView, image);
  }
}
