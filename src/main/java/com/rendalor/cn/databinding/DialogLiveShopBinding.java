/*
 * Inflates a layout and binds two required children, a view with id base and a RecyclerView.
 * inflate builds the view tree and hands its root to bind, which finds each child by id and fails
 * fast if one is absent. The root must be a ConstraintLayout.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class DialogLiveShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View base;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogLiveShopBinding(@NonNull ConstraintLayout rootView, @NonNull View base,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootView;
    this.base = base;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogLiveShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root itself, which bind needs; attachment
    // is done by hand just below instead.
    View root = inflater.inflate(R.layout.dialog_live_shop, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveShopBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still names the first view that was not
    // found.
    int id;
    missingId: {
      id = R.id.base;
      View base = rootView.findViewById(id);
      if (base == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, even when both
      // children were found.
      return new DialogLiveShopBinding((ConstraintLayout) rootView, base, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
