/*
 * Holds typed references to the age screen's views: four AttributeView fields, a back image, an
 * option container, an AttributeTextView next option, a value TextView and a WheelView picker.
 * inflate builds the tree from R.layout.view_perfect_target_ab5_info9_age and then delegates to
 * bind, which resolves all nine IDs before it constructs the object. Every field is final and
 * non-null after construction, and a layout missing any ID causes bind to throw before an instance
 * is returned.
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

public final class ViewPerfectTargetAb5Info9AgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The AttributeView fields av1 through av4 map to IDs av_1 through av_4 and are looked up first,
   * in that order.
   */
  @NonNull
  public final AttributeView av1;

  @NonNull
  public final AttributeView av2;

  @NonNull
  public final AttributeView av3;

  @NonNull
  public final AttributeView av4;

  @NonNull
  public final ImageView ivPreStep;

  @NonNull
  public final LinearLayout llOptionContainer;

  @NonNull
  public final AttributeTextView tvNextOption;

  @NonNull
  public final TextView tvValue;

  /**
   * WheelView comes from the pickerview library and is the last view bind looks up, so it is
   * reported only when every other ID is present.
   */
  @NonNull
  public final WheelView wvOption;

  private ViewPerfectTargetAb5Info9AgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeView av1, @NonNull AttributeView av2, @NonNull AttributeView av3,
      @NonNull AttributeView av4, @NonNull ImageView ivPreStep,
      @NonNull LinearLayout llOptionContainer, @NonNull AttributeTextView tvNextOption,
      @NonNull TextView tvValue, @NonNull WheelView wvOption) {
    this.rootView = rootView;
    this.av1 = av1;
    this.av2 = av2;
    this.av3 = av3;
    this.av4 = av4;
    this.ivPreStep = ivPreStep;
    this.llOptionContainer = llOptionContainer;
    this.tvNextOption = tvNextOption;
    this.tvValue = tvValue;
    this.wvOption = wvOption;
  }

  public ConstraintLayout getRootLayout(){
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ViewPerfectTargetAb5Info9AgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info9AgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so that the conditional add below is the only place where the root
    // joins parent; parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.view_perfect_target_ab5_info9_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPerfectTargetAb5Info9AgeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it naming the first missing view. For
    // example, if av_3 is missing, av_1 and av_2 pass and the break happens with id set to av_3.
    missingId: {
      id = R.id.av_1;
      AttributeView av1 = rootView.findViewById(id);
      if (av1 == null) {
        break missingId;
      }

      id = R.id.av_2;
      AttributeView av2 = rootView.findViewById(id);
      if (av2 == null) {
        break missingId;
      }

      id = R.id.av_3;
      AttributeView av3 = rootView.findViewById(id);
      if (av3 == null) {
        break missingId;
      }

      id = R.id.av_4;
      AttributeView av4 = rootView.findViewById(id);
      if (av4 == null) {
        break missingId;
      }

      id = R.id.iv_pre_step;
      ImageView ivPreStep = rootView.findViewById(id);
      if (ivPreStep == null) {
        break missingId;
      }

      id = R.id.ll_option_container;
      LinearLayout llOptionContainer = rootView.findViewById(id);
      if (llOptionContainer == null) {
        break missingId;
      }

      id = R.id.tv_next_option;
      AttributeTextView tvNextOption = rootView.findViewById(id);
      if (tvNextOption == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = rootView.findViewById(id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.wv_option;
      WheelView wvOption = rootView.findViewById(id);
      if (wvOption == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; all nine child references
      // found above go straight into the constructor.
      return new ViewPerfectTargetAb5Info9AgeBinding((ConstraintLayout) rootView, av1, av2, av3,
          av4, ivPreStep, llOptionContainer, tvNextOption, tvValue, wvOption);
    }
    // The numeric ID is converted to its package:type/entry name so the NullPointerException
    // message says which required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
