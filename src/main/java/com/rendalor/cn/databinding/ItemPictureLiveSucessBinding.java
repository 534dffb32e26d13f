/*
 * Binds the item_picture_live_sucess layout, a ConstraintLayout root holding one SimpleDraweeView.
 * The inflate method feeds into bind, which checks for sdv_picture and builds the binding or
 * throws NullPointerException naming the missing id.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemPictureLiveSucessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView pictureImage;

  private ItemPictureLiveSucessBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView pictureImage) {
    this.rootView = rootView;
    this.pictureImage = pictureImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so parent layout params apply, and adds the view to parent only
   * when attachToParent is true.
   */
  @NonNull
  public static ItemPictureLiveSucessBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture_live_sucess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureLiveSucessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      id = R.id.sdv_picture;
      SimpleDraweeView pictureImage = rootView.findViewById(id);
      if (pictureImage == null) {
        break missingId;
      }

      // Here the root is cast only after the lookup succeeds, so a missing sdv_picture reports the
      // missing view first, while a non-ConstraintLayout root holding that child fails with
      // ClassCastException at this cast.
      return new ItemPictureLiveSucessBinding((ConstraintLayout) rootView, pictureImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
