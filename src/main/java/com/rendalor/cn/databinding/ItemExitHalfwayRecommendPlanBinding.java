/*
 * Binds the item_exit_halfway_recommend_plan layout to typed fields. inflate builds the view tree
 * and passes its root to bind. bind looks up the iv_vip image, the cover SimpleDraweeView and the
 * subtitle and title text views by id, then wraps them together with the root. Callers read the
 * public fields once either factory returns. If a required view is absent, bind throws instead of
 * leaving a field null.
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

public final class ItemExitHalfwayRecommendPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final SimpleDraweeView sdvPlanCover;

  @NonNull
  public final TextView tvPlanSubtitle;

  @NonNull
  public final TextView tvPlanTitle;

  private ItemExitHalfwayRecommendPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVip, @NonNull SimpleDraweeView sdvPlanCover,
      @NonNull TextView tvPlanSubtitle, @NonNull TextView tvPlanTitle) {
    this.rootView = rootView;
    this.ivVip = ivVip;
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
  public static ItemExitHalfwayRecommendPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it. The false flag defers
    // attaching, so the addView call below alone decides whether the root joins the parent.
    View root = inflater.inflate(R.layout.item_exit_halfway_recommend_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExitHalfwayRecommendPlanBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and reset before each lookup, so a break leaves it
    // holding the failing id. For example, if iv_vip is found but sdv_plan_cover is not, the
    // exception names sdv_plan_cover.
    int id;
    missingId: {
      id = R.id.iv_vip;
      ImageView ivVip = (ImageView) rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.sdv_plan_cover;
      SimpleDraweeView sdvPlanCover = (SimpleDraweeView) rootView.findViewById(id);
      if (sdvPlanCover == null) {
        break missingId;
      }

      id = R.id.tv_plan_subtitle;
      TextView tvPlanSubtitle = (TextView) rootView.findViewById(id);
      if (tvPlanSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      TextView tvPlanTitle = (TextView) rootView.findViewById(id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout and throws ClassCastException if it is not.
      return new ItemExitHalfwayRecommendPlanBinding((ConstraintLayout) rootView, ivVip,
          sdvPlanCover, tvPlanSubtitle, tvPlanTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
