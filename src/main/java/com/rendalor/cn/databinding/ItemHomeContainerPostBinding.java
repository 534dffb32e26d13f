/*
 * Holds typed references to the icon, image, content text and attribute views of a layout with a
 * ConstraintLayout root. The static bind method looks up each child by resource ID. The private
 * constructor only receives views that bind has already found, so every public field is set once
 * and stays final.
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

@SuppressWarnings("ConstantConditions")
public final class ItemHomeContainerPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final TextView content;

  @NonNull
  public final AttributeView basicView;

  private ItemHomeContainerPostBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull SimpleDraweeView image, @NonNull TextView content,
      @NonNull AttributeView basicView) {
    this.rootView = rootView;
    this.icon = icon;
    this.image = image;
    this.content = content;
    this.basicView = basicView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeContainerPostBinding bind(@NonNull View rootView) {
    // id always holds the ID last looked up, so when a lookup fails the code after the block knows
    // which view was absent.
    int id;
    // Each failed lookup breaks out of this labelled block, so only a complete set of views
    // reaches the return inside it.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sdv_image;
      SimpleDraweeView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.view_basic;
      AttributeView basicView = rootView.findViewById(id);
      if (basicView == null) {
        break missingId;
      }

      return new ItemHomeContainerPostBinding((ConstraintLayout) rootView, icon, image, content,
          basicView);
    }
    // getResourceName turns the numeric ID into its resource name, so the error says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
