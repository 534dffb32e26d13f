/*
 * Binds an equipment item with a cover image and name and price text views. bind looks them up
 * under the root in that order and returns an immutable binding, or throws NullPointerException
 * naming the first id that was not found.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemHomeYogaEquipmentInnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView name;

  /**
   * price is a plain TextView; the binding does no formatting, so callers supply the text it
   * shows.
   */
  @NonNull
  public final TextView price;

  private ItemHomeYogaEquipmentInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView cover, @NonNull TextView name, @NonNull TextView price) {
    this.rootView = rootView;
    this.cover = cover;
    this.name = name;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeYogaEquipmentInnerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.sdv_equipment;
      SimpleDraweeView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new ItemHomeYogaEquipmentInnerBinding((ConstraintLayout) rootView, cover, name, price);
    }
    // The name comes from the id assigned just before the failing lookup, for example tv_price
    // when only the price view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
