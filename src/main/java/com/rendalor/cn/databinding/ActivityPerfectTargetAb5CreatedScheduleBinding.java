/*
 * Binds R.layout.activity_perfect_target_ab5_created_schedule, a FrameLayout root with a top
 * image, a title text, a next-step AttributeTextView and a NoControllerVideoView. inflate builds
 * the tree and bind resolves the four children by id in turn, creating the binding only when all
 * are present. The first missing one aborts with a NullPointerException naming its id.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.NoControllerVideoView;
import com.rendalor.ui.widget.AttributeTextView;

public final class ActivityPerfectTargetAb5CreatedScheduleBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, unlike the ConstraintLayout roots of the other bindings here, so bind
   * casts the root to FrameLayout and a layout with another root class fails that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AttributeTextView nextStepText;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final NoControllerVideoView videoView;

  private ActivityPerfectTargetAb5CreatedScheduleBinding(@NonNull FrameLayout rootView,
      @NonNull AttributeTextView nextStepText, @NonNull ImageView topImage,
      @NonNull TextView titleText, @NonNull NoControllerVideoView videoView) {
    this.rootView = rootView;
    this.nextStepText = nextStepText;
    this.topImage = topImage;
    this.titleText = titleText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerfectTargetAb5CreatedScheduleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerfectTargetAb5CreatedScheduleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; adding to it is left to the attachToParent
    // branch, which needs parent non-null.
    View root = inflater.inflate(R.layout.activity_perfect_target_ab5_created_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerfectTargetAb5CreatedScheduleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Order of checks is iv_top, tv_next_step, tv_title, video_view. If only video_view were
    // absent, the first three lookups succeed, id ends as R.id.video_view and that name appears in
    // the message.
    missingId: {
      id = R.id.iv_top;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      AttributeTextView nextStepText = rootView.findViewById(id);
      if (nextStepText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.video_view;
      NoControllerVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityPerfectTargetAb5CreatedScheduleBinding((FrameLayout) rootView, nextStepText,
          topImage, titleText, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
