/*
 * Binds the views of the item_recommend_details_plan layout, whose root must be a
 * ConstraintLayout, to typed final fields. inflate builds the view tree and hands its root to
 * bind. bind looks up seven required child views by id in a fixed order. It either passes them all
 * to the private constructor or throws a NullPointerException naming the first id it could not
 * find. The root is stored both as the private rootView behind getRoot and as the public layout
 * field, so the two refer to the same view.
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

public final class ItemRecommendDetailsPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView ivPlanTag;

  @NonNull
  public final ImageView ivPlanTagNew;

  @NonNull
  public final ImageView ivPlanXm;

  @NonNull
  public final ImageView ivVipTag;

  /**
   * Fresco image view; the element with id sdv_cover must be a SimpleDraweeView, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView sdvCover;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvTitle;

  private ItemRecommendDetailsPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView ivPlanTag,
      @NonNull ImageView ivPlanTagNew, @NonNull ImageView ivPlanXm, @NonNull ImageView ivVipTag,
      @NonNull SimpleDraweeView sdvCover, @NonNull TextView tvDescribe, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.ivPlanTag = ivPlanTag;
    this.ivPlanTagNew = ivPlanTagNew;
    this.ivPlanXm = ivPlanXm;
    this.ivVipTag = ivVipTag;
    this.sdvCover = sdvCover;
    this.tvDescribe = tvDescribe;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendDetailsPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the call returns the item root
    // rather than the parent; parent still supplies layout params and may be null.
    View root = inflater.inflate(R.layout.item_recommend_details_plan, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendDetailsPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view error.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Example: if iv_plan_tag exists but iv_plan_tag_new does not, id holds iv_plan_tag_new at
      // the break and the message names that id.
      id = R.id.iv_plan_tag;
      ImageView ivPlanTag = rootView.findViewById(id);
      if (ivPlanTag == null) {
        break missingId;
      }

      id = R.id.iv_plan_tag_new;
      ImageView ivPlanTagNew = rootView.findViewById(id);
      if (ivPlanTagNew == null) {
        break missingId;
      }

      id = R.id.iv_plan_xm;
      ImageView ivPlanXm = rootView.findViewById(id);
      if (ivPlanXm == null) {
        break missingId;
      }

      id = R.id.iv_vip_tag;
      ImageView ivVipTag = rootView.findViewById(id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView sdvCover = rootView.findViewById(id);
      if (sdvCover == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRecommendDetailsPlanBinding((ConstraintLayout) rootView, layout, ivPlanTag,
          ivPlanTagNew, ivPlanXm, ivVipTag, sdvCover, tvDescribe, tvTitle);
    }
    // getResourceName gives the full package:type/entry name, used only to build the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
