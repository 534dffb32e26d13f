/*
 * Holds a ConstraintLayout row with an ImageView, a SimpleDraweeView and two TextViews. inflate
 * creates the row from its layout resource, optionally adds it to parent, and calls bind, which
 * finds the four children by id in a fixed order and throws naming the first one absent.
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

public final class ItemNewUserOnBoardingSessionInPlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final SimpleDraweeView sdvSessionCover;

  @NonNull
  public final TextView tvSessionSubtitle;

  @NonNull
  public final TextView tvSessionTitle;

  private ItemNewUserOnBoardingSessionInPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTag, @NonNull SimpleDraweeView sdvSessionCover,
      @NonNull TextView tvSessionSubtitle, @NonNull TextView tvSessionTitle) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.sdvSessionCover = sdvSessionCover;
    this.tvSessionSubtitle = tvSessionSubtitle;
    this.tvSessionTitle = tvSessionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUserOnBoardingSessionInPlanBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new row rather than parent while parent still supplies
    // layout params; parent must be non-null when attachToParent is true, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.item_new_user_on_boarding_session_in_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants; a view under one of these ids but of a
   * different type throws ClassCastException at the assignment instead of being reported missing.
   */
  @NonNull
  public static ItemNewUserOnBoardingSessionInPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.sdv_session_cover;
      SimpleDraweeView sdvSessionCover = rootView.findViewById(id);
      if (sdvSessionCover == null) {
        break missingId;
      }

      id = R.id.tv_session_subtitle;
      TextView tvSessionSubtitle = rootView.findViewById(id);
      if (tvSessionSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_session_title;
      TextView tvSessionTitle = rootView.findViewById(id);
      if (tvSessionTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must itself be a ConstraintLayout or
      // this cast throws.
      return new ItemNewUserOnBoardingSessionInPlanBinding((ConstraintLayout) rootView, ivTag,
          sdvSessionCover, tvSessionSubtitle, tvSessionTitle);
    }
    // Example: if tv_session_subtitle is missing, id holds R.id.tv_session_subtitle at the break
    // and tv_session_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
