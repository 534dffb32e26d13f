/*
 * Wraps an already-inflated ConstraintLayout view and holds its six ID-bearing children: an
 * ImageView, a SimpleDraweeView and four TextViews. bind is the only factory, so callers must
 * supply a view that already exists. bind resolves each child by ID in declaration order and
 * throws on the first one that is absent.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class IncludeKolProgramDetailCoachProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProfileArrow;

  @NonNull
  public final SimpleDraweeView sdvAvatar;

  @NonNull
  public final TextView tvCoachProfile;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvTitle;

  private IncludeKolProgramDetailCoachProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProfileArrow,
      @NonNull SimpleDraweeView sdvAvatar, @NonNull TextView tvCoachProfile,
      @NonNull TextView tvName, @NonNull TextView tvProfile, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivProfileArrow = ivProfileArrow;
    this.sdvAvatar = sdvAvatar;
    this.tvCoachProfile = tvCoachProfile;
    this.tvName = tvName;
    this.tvProfile = tvProfile;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findViewById searches rootView and all its descendants, so a child with a matching ID at any
   * depth satisfies the lookup.
   */
  @NonNull
  public static IncludeKolProgramDetailCoachProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, on a break, it names the lookup that failed.
    // For example, a view that holds the three IDs before tv_name but lacks tv_name reaches the
    // error path with id equal to R.id.tv_name.
    missingId: {
      id = R.id.iv_profile_arrow;
      ImageView ivProfileArrow = rootView.findViewById(R.id.iv_profile_arrow);
      if (ivProfileArrow == null) {
        break missingId;
      }

      id = R.id.sdv_avatar;
      SimpleDraweeView sdvAvatar = rootView.findViewById(R.id.sdv_avatar);
      if (sdvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_coach_profile;
      TextView tvCoachProfile = rootView.findViewById(R.id.tv_coach_profile);
      if (tvCoachProfile == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = rootView.findViewById(R.id.tv_profile);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // This is reached only after all six lookups return non-null. The root must also be a
      // ConstraintLayout, or the cast throws ClassCastException before any binding exists.
      return new IncludeKolProgramDetailCoachProfileBinding((ConstraintLayout) rootView,
          ivProfileArrow, sdvAvatar, tvCoachProfile, tvName, tvProfile,
          tvTitle);
    }
    // The missing ID is reported by its resource name rather than the raw integer, and the failure
    // is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
