/*
 * Binds the view_perfect_target_ab5_info1_gender layout: a ConstraintLayout root plus five
 * required children, two of them AttributeLinearLayout views and one an AttributeTextView.
 * Instances come only from bind, reached directly or through either inflate overload. Every public
 * field is final and non-null once construction returns.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewPerfectTargetAb5Info1GenderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llOptionContainer;

  @NonNull
  public final AttributeLinearLayout llOptionMen;

  @NonNull
  public final AttributeLinearLayout llOptionWomen;

  @NonNull
  public final AttributeTextView tvSkip;

  @NonNull
  public final TextView tvTitle;

  private ViewPerfectTargetAb5Info1GenderBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llOptionContainer, @NonNull AttributeLinearLayout llOptionMen,
      @NonNull AttributeLinearLayout llOptionWomen, @NonNull AttributeTextView tvSkip,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llOptionContainer = llOptionContainer;
    this.llOptionMen = llOptionMen;
    this.llOptionWomen = llOptionWomen;
    this.tvSkip = tvSkip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root typed as ConstraintLayout rather than plain View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ViewPerfectTargetAb5Info1GenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached with default layout params and the
    // caller decides where to add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info1GenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so that root is the inflated
    // layout itself and not parent.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info1_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info1GenderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first null breaks out, so when several views are
    // missing only the earliest in this order is named.
    missingId: {
      id = R.id.ll_option_container;
      LinearLayout llOptionContainer = rootView.findViewById(id);
      if (llOptionContainer == null) {
        break missingId;
      }

      id = R.id.ll_option_men;
      AttributeLinearLayout llOptionMen = rootView.findViewById(id);
      if (llOptionMen == null) {
        break missingId;
      }

      id = R.id.ll_option_women;
      AttributeLinearLayout llOptionWomen = rootView.findViewById(id);
      if (llOptionWomen == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      // The found view is cast to AttributeTextView on assignment, so a tv_skip of another view
      // type throws ClassCastException instead of being reported as missing.
      AttributeTextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewPerfectTargetAb5Info1GenderBinding((ConstraintLayout) rootView,
          llOptionContainer, llOptionMen, llOptionWomen, tvSkip, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
