/*
 * Binds the item_picture_kol layout, whose root is an AttributeConstraintLayout, exposing two
 * SimpleDraweeViews for a cover and a tag, a Space and an AttributeTextView. Callers either
 * inflate through inflate, which funnels into bind, or hand an existing root straight to bind. The
 * bind step checks all four children by id before the private constructor runs, so a built
 * instance never holds a null child. Both the layout field and getRoot come from the same cast of
 * the root.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemPictureKolBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final AttributeConstraintLayout layout;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final SimpleDraweeView tagImage;

  @NonNull
  public final Space space;

  @NonNull
  public final AttributeTextView freeTagText;

  private ItemPictureKolBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull AttributeConstraintLayout layout, @NonNull SimpleDraweeView coverImage,
      @NonNull SimpleDraweeView tagImage, @NonNull Space space,
      @NonNull AttributeTextView freeTagText) {
    this.rootView = rootView;
    this.layout = layout;
    this.coverImage = coverImage;
    this.tagImage = tagImage;
    this.space = space;
    this.freeTagText = freeTagText;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the parent supplies layout params without the view
   * being attached, then adds the view to the parent only when attachToParent is true. Because
   * bind runs after addView, a missing child id throws after the view may already sit in the
   * parent.
   */
  @NonNull
  public static ItemPictureKolBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture_kol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPictureKolBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    missingId: {
      // Casting first means a root of any other type fails with ClassCastException before the id
      // checks.
      AttributeConstraintLayout layout = (AttributeConstraintLayout) rootView;

      // The order sdv_cover, sdv_tag, space, tv_free_tag decides which id the error reports when
      // several are absent: the first one missing wins.
      id = R.id.sdv_cover;
      SimpleDraweeView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.sdv_tag;
      SimpleDraweeView tagImage = rootView.findViewById(id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_free_tag;
      AttributeTextView freeTagText = rootView.findViewById(id);
      if (freeTagText == null) {
        break missingId;
      }

      return new ItemPictureKolBinding((AttributeConstraintLayout) rootView, layout, coverImage,
          tagImage, space, freeTagText);
    }
    // Only a break reaches here; the id is resolved to its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
