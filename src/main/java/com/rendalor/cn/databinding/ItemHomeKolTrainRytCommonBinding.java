/*
 * Binds a card layout with a ConstraintLayout root. The root holds a Guideline, a tag ImageView,
 * two SimpleDraweeViews for the cover and bottom images and an AttributeTextView for the apply
 * count. bind finds the five children by ID in a fixed order and builds the binding from them. A
 * missing child stops the search and throws a NullPointerException naming its ID. The Guideline is
 * exposed as a field alongside the visible views.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

@SuppressWarnings("ConstantConditions")
public final class ItemHomeKolTrainRytCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView tag;

  @NonNull
  public final SimpleDraweeView bottomImage;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final AttributeTextView applyCount;

  private ItemHomeKolTrainRytCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView tag, @NonNull SimpleDraweeView bottomImage,
      @NonNull SimpleDraweeView coverImage, @NonNull AttributeTextView applyCount) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tag = tag;
    this.bottomImage = bottomImage;
    this.coverImage = coverImage;
    this.applyCount = applyCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeKolTrainRytCommonBinding bind(@NonNull View rootView) {
    // id always equals the ID of the current lookup. So when guide_line is missing, the message
    // names it and none of the later views are searched.
    int id;
    missingId: {
      id = R.id.guide_line;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.sdv_bottom;
      SimpleDraweeView bottomImage = rootView.findViewById(id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      // The view ID for the apply count is tv_train_num_of_apply, which differs from its field
      // name applyCount.
      id = R.id.tv_train_num_of_apply;
      AttributeTextView applyCount = rootView.findViewById(id);
      if (applyCount == null) {
        break missingId;
      }

      return new ItemHomeKolTrainRytCommonBinding((ConstraintLayout) rootView, guideline, tag,
          bottomImage, coverImage, applyCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
