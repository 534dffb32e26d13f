/*
 * Binds the view_perfect_target_ab5_info11_weight_current layout, keeping its ConstraintLayout
 * root and nine children: four AttributeViews, an ImageView, a LinearLayout, an AttributeTextView,
 * a TextView and a WheelView. Callers go through inflate; the single-argument overload forwards a
 * null parent and no attachment to the three-argument overload. That overload inflates the layout
 * and passes the root to bind. bind looks up the children in declaration order, and it constructs
 * the binding only if every lookup returns a view; if one is missing, it throws a
 * NullPointerException with that ID's resource name. The final fields keep each binding tied to
 * one view tree.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bigkoo.pickerview.lib.WheelView;
import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class ViewPerfectTargetAb5Info11WeightCurrentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeView attributeView1;

  @NonNull
  public final AttributeView attributeView2;

  @NonNull
  public final AttributeView attributeView3;

  @NonNull
  public final AttributeView attributeView4;

  @NonNull
  public final ImageView preStepImage;

  @NonNull
  public final LinearLayout optionContainer;

  @NonNull
  public final AttributeTextView nextOptionText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final WheelView optionWheel;

  /**
   * Reachable only through bind, so every argument here has already been checked to be non-null.
   */
  private ViewPerfectTargetAb5Info11WeightCurrentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeView attributeView1, @NonNull AttributeView attributeView2,
      @NonNull AttributeView attributeView3, @NonNull AttributeView attributeView4,
      @NonNull ImageView preStepImage, @NonNull LinearLayout optionContainer,
      @NonNull AttributeTextView nextOptionText, @NonNull TextView valueText,
      @NonNull WheelView optionWheel) {
    this.rootView = rootView;
    this.attributeView1 = attributeView1;
    this.attributeView2 = attributeView2;
    this.attributeView3 = attributeView3;
    this.attributeView4 = attributeView4;
    this.preStepImage = preStepImage;
    this.optionContainer = optionContainer;
    this.nextOptionText = nextOptionText;
    this.valueText = valueText;
    this.optionWheel = optionWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPerfectTargetAb5Info11WeightCurrentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the inflated root is neither attached nor given layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info11WeightCurrentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root itself. A
    // non-null parent is still used to generate that root's layout params.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info11_weight_current, parent, false);
    // Attaching is done by hand after inflation, which requires parent to be non-null in this
    // branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info11WeightCurrentBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor call, and id keeps the ID of the
    // lookup that failed. For example, if both iv_pre_step and tv_value are absent, iv_pre_step is
    // checked first and is the one reported.
    missingId: {
      id = R.id.av_1;
      AttributeView attributeView1 = rootView.findViewById(id);
      if (attributeView1 == null) {
        break missingId;
      }

      id = R.id.av_2;
      AttributeView attributeView2 = rootView.findViewById(id);
      if (attributeView2 == null) {
        break missingId;
      }

      id = R.id.av_3;
      AttributeView attributeView3 = rootView.findViewById(id);
      if (attributeView3 == null) {
        break missingId;
      }

      id = R.id.av_4;
      AttributeView attributeView4 = rootView.findViewById(id);
      if (attributeView4 == null) {
        break missingId;
      }

      id = R.id.iv_pre_step;
      ImageView preStepImage = rootView.findViewById(id);
      if (preStepImage == null) {
        break missingId;
      }

      id = R.id.ll_option_container;
      LinearLayout optionContainer = rootView.findViewById(id);
      if (optionContainer == null) {
        break missingId;
      }

      id = R.id.tv_next_option;
      AttributeTextView nextOptionText = rootView.findViewById(id);
      if (nextOptionText == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.wv_option;
      WheelView optionWheel = rootView.findViewById(id);
      if (optionWheel == null) {
        break missingId;
      }

      // Runs only when all nine children were found; the root must be a ConstraintLayout, or the
      // cast throws a ClassCastException.
      return new ViewPerfectTargetAb5Info11WeightCurrentBinding((ConstraintLayout) rootView,
          attributeView1, attributeView2, attributeView3, attributeView4, preStepImage,
          optionContainer, nextOptionText, valueText, optionWheel);
    }
    // The resource name, rather than the raw integer, is placed in the message so the missing view
    // can be read directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
