/*
 * Binds the views of layout fragment_session_float_action to typed fields under a ConstraintLayout
 * root. Both inflate overloads build the layout and pass its root to bind; the one-argument form
 * uses no parent and does not attach. bind looks up four children by id in order. It throws for
 * the first one absent, and otherwise casts the root and builds the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class FragmentSessionFloatActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields map to ids as follows: stripeImage to iv_stripe, recyclerView to recyclerView,
   * descText to tv_des, titleText to tv_title.
   */
  @NonNull
  public final ImageView stripeImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  private FragmentSessionFloatActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView stripeImage, @NonNull RecyclerView recyclerView,
      @NonNull TextView descText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.stripeImage = stripeImage;
    this.recyclerView = recyclerView;
    this.descText = descText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionFloatActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionFloatActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets parent supply layout params while
    // the caller chooses whether to attach; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_session_float_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionFloatActionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    // The block exits on the first null lookup with id still set to that view, so a layout lacking
    // both iv_stripe and tv_des reports iv_stripe.
    missingId: {
      id = R.id.iv_stripe;
      // findViewById also matches rootView itself. A view found with this id but of another class
      // throws ClassCastException at this assignment.
      ImageView stripeImage = rootView.findViewById(id);
      if (stripeImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass.
      return new FragmentSessionFloatActionBinding((ConstraintLayout) rootView, stripeImage,
          recyclerView, descText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
