/*
 * Holds typed references into a layout whose root is itself an AttributeConstraintLayout, exposed
 * both as rootView and as clSingle. bind casts the root first, then finds iv_icon, tv_content and
 * tv_title under it in that order, throwing with the first missing id's resource name. When all
 * three exist it builds the binding through the private constructor.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemYogaPlanIntroInfoSingleBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final AttributeConstraintLayout clSingle;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView titleView;

  private ItemYogaPlanIntroInfoSingleBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull AttributeConstraintLayout clSingle, @NonNull ImageView iconView,
      @NonNull TextView contentView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.clSingle = clSingle;
    this.iconView = iconView;
    this.contentView = contentView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemYogaPlanIntroInfoSingleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      // clSingle is the root itself, not a lookup, so no id is set before this cast; a root of
      // another class throws ClassCastException here rather than the missing-view message.
      AttributeConstraintLayout clSingle = (AttributeConstraintLayout) rootView;

      id = R.id.iv_icon;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // rootView and clSingle refer to the same object, so either field reaches the same root
      // view.
      return new ItemYogaPlanIntroInfoSingleBinding((AttributeConstraintLayout) rootView, clSingle,
          iconView, contentView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
