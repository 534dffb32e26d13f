/*
 * Builds a holder for a ConstraintLayout row containing two ImageViews, a SimpleDraweeView and two
 * TextViews. inflate creates the row from its layout resource, optionally adds it to parent, then
 * calls bind. bind finds the five children by id in a fixed order and either returns the holder or
 * throws naming the first id that is absent.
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
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemNewUserOnBoardingPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDuration;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final SimpleDraweeView sdvPlanCover;

  @NonNull
  public final TextView tvPlanSubtitle;

  @NonNull
  public final TextView tvPlanTitle;

  private ItemNewUserOnBoardingPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDuration, @NonNull ImageView ivTag,
      @NonNull SimpleDraweeView sdvPlanCover, @NonNull TextView tvPlanSubtitle,
      @NonNull TextView tvPlanTitle) {
    this.rootView = rootView;
    this.ivDuration = ivDuration;
    this.ivTag = ivTag;
    this.sdvPlanCover = sdvPlanCover;
    this.tvPlanSubtitle = tvPlanSubtitle;
    this.tvPlanTitle = tvPlanTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUserOnBoardingPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the new row instead of parent while parent still
    // supplies layout params; attaching is done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_user_on_boarding_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants; a view found under one of these ids but of
   * another type throws ClassCastException at the assignment rather than being reported as
   * missing.
   */
  @NonNull
  public static ItemNewUserOnBoardingPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_duration;
      ImageView ivDuration = rootView.findViewById(id);
      if (ivDuration == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.sdv_plan_cover;
      SimpleDraweeView sdvPlanCover = rootView.findViewById(id);
      if (sdvPlanCover == null) {
        break missingId;
      }

      id = R.id.tv_plan_subtitle;
      TextView tvPlanSubtitle = rootView.findViewById(id);
      if (tvPlanSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      TextView tvPlanTitle = rootView.findViewById(id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must itself be a ConstraintLayout or
      // this cast throws.
      return new ItemNewUserOnBoardingPlanBinding((ConstraintLayout) rootView, ivDuration, ivTag,
          sdvPlanCover, tvPlanSubtitle, tvPlanTitle);
    }
    // Example: if iv_tag is absent, id was set to R.id.iv_tag just before its lookup, so the
    // message names iv_tag even though iv_duration was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
