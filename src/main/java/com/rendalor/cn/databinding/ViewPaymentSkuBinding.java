/*
 * Wraps the inflated view_payment_sku layout, holding its ConstraintLayout root and seven child
 * views as final fields. inflate creates the view tree and hands it to bind. bind looks up each
 * child by ID and calls the private constructor only after every lookup succeeds, so each field of
 * a returned binding refers to a view that was found. If any child is missing, construction stops
 * with a NullPointerException that names that ID.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewPaymentSkuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView priceSymbolText;

  @NonNull
  public final TextView priceUnitText;

  @NonNull
  public final View strokeView;

  /**
   * Only bind calls this, and it does so after checking that each argument is non-null.
   */
  private ViewPaymentSkuBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView coverImage, @NonNull TextView nameText,
      @NonNull TextView originalPriceText, @NonNull TextView priceText,
      @NonNull TextView priceSymbolText, @NonNull TextView priceUnitText,
      @NonNull View strokeView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.nameText = nameText;
    this.originalPriceText = originalPriceText;
    this.priceText = priceText;
    this.priceSymbolText = priceSymbolText;
    this.priceUnitText = priceUnitText;
    this.strokeView = strokeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaymentSkuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the view. Attaching happens below, so the layout's own root is returned in
    // both cases rather than parent.
    View root = inflater.inflate(R.layout.view_payment_sku, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaymentSkuBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the latest lookup, so breaking out of this block leaves it naming
    // the first missing view in lookup order. For example, if both tv_name and tv_price are
    // absent, tv_name is the one reported.
    missingId: {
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

      id = R.id.tv_original_price;
      TextView originalPriceText = rootView.findViewById(id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_price_symbol;
      TextView priceSymbolText = rootView.findViewById(id);
      if (priceSymbolText == null) {
        break missingId;
      }

      id = R.id.tv_price_unit;
      TextView priceUnitText = rootView.findViewById(id);
      if (priceUnitText == null) {
        break missingId;
      }

      id = R.id.view_stroke;
      View strokeView = rootView.findViewById(id);
      if (strokeView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ViewPaymentSkuBinding((ConstraintLayout) rootView, coverImage, nameText,
          originalPriceText, priceText, priceSymbolText, priceUnitText, strokeView);
    }
    // Converts the numeric ID to its resource name so the error message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
