/*
 * Binds the fr_payment_type layout: a ConstraintLayout root holding a RecyclerView, five text
 * views, a background view and a bottom view, each kept in a public final field. inflate builds
 * the view tree from the layout resource and passes its root to bind. bind looks up each child by
 * ID in a fixed order and builds the holder only if every lookup succeeds. If any child is absent,
 * binding ends with a NullPointerException naming the first absent ID.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class FrPaymentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNamePrice;

  @NonNull
  public final TextView tvOriginPrice;

  @NonNull
  public final AttributeTextView tvPay;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final AttributeView viewBg;

  @NonNull
  public final View viewBottom;

  private FrPaymentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvName, @NonNull TextView tvNamePrice,
      @NonNull TextView tvOriginPrice, @NonNull AttributeTextView tvPay,
      @NonNull TextView tvPrice, @NonNull AttributeView viewBg, @NonNull View viewBottom) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvName = tvName;
    this.tvNamePrice = tvNamePrice;
    this.tvOriginPrice = tvOriginPrice;
    this.tvPay = tvPay;
    this.tvPrice = tvPrice;
    this.viewBg = viewBg;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrPaymentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params still come from parent but attachment is
    // decided below; when attachToParent is true, parent must be non-null, since addView is called
    // on it directly.
    View root = inflater.inflate(R.layout.fr_payment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrPaymentTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves the labeled block it still holds the ID
    // of the view that was not found; for example, if tv_pay is absent, the first four lookups
    // pass and id ends as R.id.tv_pay.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_price;
      TextView tvNamePrice = rootView.findViewById(R.id.tv_name_price);
      if (tvNamePrice == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      TextView tvOriginPrice = rootView.findViewById(R.id.tv_origin_price);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      AttributeTextView tvPay = rootView.findViewById(R.id.tv_pay);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.view_bg;
      AttributeView viewBg = rootView.findViewById(R.id.view_bg);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(R.id.view_bottom);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null; the cast assumes the view passed to
      // bind is a ConstraintLayout and throws ClassCastException otherwise.
      return new FrPaymentTypeBinding((ConstraintLayout) rootView, recyclerView, tvName,
          tvNamePrice, tvOriginPrice, tvPay, tvPrice, viewBg, viewBottom);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if no resource has that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
