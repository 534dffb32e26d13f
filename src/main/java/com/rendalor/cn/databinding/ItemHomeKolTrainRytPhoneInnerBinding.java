/*
 * Binds a card layout with a ConstraintLayout root. The root holds a Guideline, a tag ImageView,
 * cover and bottom SimpleDraweeViews and an AttributeTextView for the add count. It looks up the
 * same guide_line, iv_tag, sdv_bottom and sdv_cover IDs as ItemHomeKolTrainRytCommonBinding but
 * reads its count from tv_add_count. bind finds all five views by ID and throws a
 * NullPointerException naming the first missing one.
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
public final class ItemHomeKolTrainRytPhoneInnerBinding implements ViewBinding {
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
  public final AttributeTextView addCount;

  private ItemHomeKolTrainRytPhoneInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView tag, @NonNull SimpleDraweeView bottomImage,
      @NonNull SimpleDraweeView coverImage, @NonNull AttributeTextView addCount) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.tag = tag;
    this.bottomImage = bottomImage;
    this.coverImage = coverImage;
    this.addCount = addCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeKolTrainRytPhoneInnerBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup. If sdv_cover is absent, the break leaves id at
    // R.id.sdv_cover and tv_add_count is never checked.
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

      id = R.id.tv_add_count;
      AttributeTextView addCount = rootView.findViewById(id);
      if (addCount == null) {
        break missingId;
      }

      // Reached only when all five views are found. The root is then cast to ConstraintLayout,
      // which throws a ClassCastException for any other root type.
      return new ItemHomeKolTrainRytPhoneInnerBinding((ConstraintLayout) rootView, guideline, tag,
          bottomImage, coverImage, addCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
