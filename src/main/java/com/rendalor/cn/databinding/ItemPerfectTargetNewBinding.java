/*
 * Binds an item layout whose root is a ConstraintLayout, giving typed access to a selection image,
 * a SimpleDraweeView cover, a name label and an AttributeView. A caller passes an already inflated
 * root to bind, which finds each child by id and then either builds the binding through the
 * private constructor or throws. Both getRoot and the public layout field come from the same root
 * cast, so they are one view.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemPerfectTargetNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AttributeView selectView;

  private ItemPerfectTargetNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView selectImage,
      @NonNull SimpleDraweeView coverImage, @NonNull TextView nameText,
      @NonNull AttributeView selectView) {
    this.rootView = rootView;
    this.layout = layout;
    this.selectImage = selectImage;
    this.coverImage = coverImage;
    this.nameText = nameText;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up iv_select, sdv_cover, tv_name and view_select in that order and stops at the first
   * one absent. For example, if iv_select is found but sdv_cover is not, id still holds
   * R.id.sdv_cover when the block is left, so the message names that view.
   */
  @NonNull
  public static ItemPerfectTargetNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.iv_select;
      ImageView selectImage = rootView.findViewById(id);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.view_select;
      AttributeView selectView = rootView.findViewById(id);
      if (selectView == null) {
        break missingId;
      }

      return new ItemPerfectTargetNewBinding((ConstraintLayout) rootView, layout, selectImage,
          coverImage, nameText, selectView);
    }
    // Reached only through a break; getResourceName turns the last tried id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
