/*
 * Holds typed references into a LinearLayout layout: the AttributeConstraintLayout cl_single, the
 * ImageView iv_icon and two TextViews, tv_content and tv_title. bind searches the four ids in that
 * order and throws on the first one missing, naming it by its resource name. When all are present
 * it builds the binding through the private constructor, which only stores the references.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;

public final class ItemYogaPlanIntroInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AttributeConstraintLayout clSingle;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView titleView;

  private ItemYogaPlanIntroInfoBinding(@NonNull LinearLayout rootView,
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
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * All four views are searched from rootView, not from clSingle, so they only need to be
   * descendants of the root; for example, a missing tv_content leaves id at R.id.tv_content for
   * the message.
   */
  @NonNull
  public static ItemYogaPlanIntroInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.cl_single;
      AttributeConstraintLayout clSingle = rootView.findViewById(id);
      if (clSingle == null) {
        break missingId;
      }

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

      // rootView is cast to LinearLayout only here, so a root of another class fails with
      // ClassCastException after all four lookups have passed.
      return new ItemYogaPlanIntroInfoBinding((LinearLayout) rootView, clSingle, iconView,
          contentView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
