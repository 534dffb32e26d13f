/*
 * Holds a ConstraintLayout row with a Guideline, an ImageView, a SimpleDraweeView, two TextViews
 * and an AttributeView. inflate creates the row from its layout resource, optionally attaches it,
 * then calls bind. bind resolves the six children by id in a fixed order and either returns the
 * holder or throws naming the first id it cannot find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemNewUserOnBoardingSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final SimpleDraweeView sdvCover;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AttributeView viewCorner;

  private ItemNewUserOnBoardingSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine, @NonNull ImageView ivVip,
      @NonNull SimpleDraweeView sdvCover, @NonNull TextView tvContent,
      @NonNull TextView tvTitle, @NonNull AttributeView viewCorner) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.ivVip = ivVip;
    this.sdvCover = sdvCover;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewCorner = viewCorner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUserOnBoardingSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new row instead of parent while parent still supplies
    // layout params; addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_new_user_on_boarding_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The Guideline is checked like any other child, so a layout without guide_line fails binding; a
   * view found under an id but of the wrong type throws ClassCastException at the assignment.
   */
  @NonNull
  public static ItemNewUserOnBoardingSessionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView sdvCover = rootView.findViewById(id);
      if (sdvCover == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_corner;
      AttributeView viewCorner = rootView.findViewById(id);
      if (viewCorner == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; rootView must be a ConstraintLayout or this
      // cast throws.
      return new ItemNewUserOnBoardingSessionBinding((ConstraintLayout) rootView, guideLine, ivVip,
          sdvCover, tvContent, tvTitle, viewCorner);
    }
    // Example: if only view_corner is absent, the five earlier lookups succeed and id holds
    // R.id.view_corner at the break, so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
