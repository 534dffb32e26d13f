/*
 * Wraps a layout whose root is a ConstraintLayout and holds typed references to the ImageView
 * iv_close and the SimpleDraweeView sdv_image. bind looks both up under the root in that order and
 * builds the binding through the private constructor only when each is found. Otherwise it throws
 * with the resource name of the first id that was missing, so every field of a built binding is
 * non-null.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemWechatDiversionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SimpleDraweeView sdvImage;

  private ItemWechatDiversionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull SimpleDraweeView sdvImage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.sdvImage = sdvImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run inside the labelled block so any miss breaks out to the shared throw below; the
   * root is cast to ConstraintLayout only once both views were found, so a root of another class
   * throws ClassCastException instead.
   */
  @NonNull
  public static ItemWechatDiversionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.sdv_image;
      SimpleDraweeView sdvImage = rootView.findViewById(id);
      if (sdvImage == null) {
        break missingId;
      }

      return new ItemWechatDiversionBinding((ConstraintLayout) rootView, ivClose, sdvImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
