/*
 * Holds typed references to six children of a ConstraintLayout root: two ImageViews, two
 * TextViews, an AttributeTextView and a plain View. A caller passes an already-inflated view to
 * bind, the only factory. bind fetches each child by ID in a fixed order and either constructs the
 * binding or throws, naming the first absent ID.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class IncludeModuleNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvModuleName;

  @NonNull
  public final AttributeTextView tvMore;

  @NonNull
  public final TextView tvSubModuleName;

  @NonNull
  public final View viewTop;

  private IncludeModuleNameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull TextView tvModuleName,
      @NonNull AttributeTextView tvMore, @NonNull TextView tvSubModuleName,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.tvModuleName = tvModuleName;
    this.tvMore = tvMore;
    this.tvSubModuleName = tvSubModuleName;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeModuleNameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_left, iv_right, tv_module_name, tv_more, tv_sub_module_name,
    // view_top. The first null result breaks out with id left on that entry, and later views are
    // never searched.
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(R.id.iv_left);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(R.id.iv_right);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv_module_name;
      TextView tvModuleName = rootView.findViewById(R.id.tv_module_name);
      if (tvModuleName == null) {
        break missingId;
      }

      id = R.id.tv_more;
      AttributeTextView tvMore = rootView.findViewById(R.id.tv_more);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_sub_module_name;
      TextView tvSubModuleName = rootView.findViewById(R.id.tv_sub_module_name);
      if (tvSubModuleName == null) {
        break missingId;
      }

      // viewTop is looked up as a plain View, so any view type carrying the view_top ID satisfies
      // it. The other lookups assign to narrower types and throw ClassCastException if the found
      // view is not of that type.
      id = R.id.view_top;
      View viewTop = rootView.findViewById(R.id.view_top);
      if (viewTop == null) {
        break missingId;
      }

      return new IncludeModuleNameBinding((ConstraintLayout) rootView, ivLeft, ivRight,
              tvModuleName, tvMore, tvSubModuleName, viewTop);
    }
    // Resources resolves id to its full name for the exception text; on this path no binding
    // object is ever built, not even partly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
