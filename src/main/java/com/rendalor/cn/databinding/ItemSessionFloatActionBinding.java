/*
 * Binds the cover, title and duration views of a floating action row rooted at a ConstraintLayout.
 * inflate builds the view from item_session_float_action, optionally adds it to a parent and then
 * passes it to bind. bind can also be called directly on a view inflated elsewhere. bind checks
 * five required ids in order and either returns a binding holding them or throws naming the first
 * absent one.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemSessionFloatActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final ImageView explainIcon;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView titleText;

  private ItemSessionFloatActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView durationIcon, @NonNull ImageView explainIcon,
      @NonNull SimpleDraweeView coverImage, @NonNull TextView durationText,
      @NonNull TextView titleText) {
    this.rootLayout = rootView;
    this.durationIcon = durationIcon;
    this.explainIcon = explainIcon;
    this.coverImage = coverImage;
    this.durationText = durationText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ItemSessionFloatActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so parent only supplies layout params
    // and the returned view is the inflated root rather than the parent; the add is done
    // explicitly below.
    View root = inflater.inflate(R.layout.item_session_float_action, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, so callers that
      // attach must pass a parent.
      parent.addView(root);
    }
    // bind runs after the add, so if a required view is missing the exception is thrown with the
    // root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ItemSessionFloatActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in order iv_duration, iv_explain, sdv_cover, tv_duration, tv_title; the first
      // missing one is the one reported.
      id = R.id.iv_duration;
      ImageView durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.iv_explain;
      ImageView explainIcon = rootView.findViewById(id);
      if (explainIcon == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ItemSessionFloatActionBinding((ConstraintLayout) rootView, durationIcon,
          explainIcon, coverImage, durationText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
