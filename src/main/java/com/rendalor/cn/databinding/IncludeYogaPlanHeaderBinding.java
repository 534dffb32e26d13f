/*
 * Binds a ConstraintLayout-rooted header layout to typed references for a CoachVideoView, a play
 * icon, a SimpleDraweeView image, a FrameLayout and an AttributeView. bind resolves all five IDs
 * in a fixed order. It builds the binding only if every view is present; otherwise it throws a
 * NullPointerException naming the first absent ID. The private constructor just stores the
 * references, and getRoot returns the root that bind received.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class IncludeYogaPlanHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoachVideoView videoView;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final AttributeView overlayView;

  private IncludeYogaPlanHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoachVideoView videoView, @NonNull ImageView playIcon,
      @NonNull SimpleDraweeView coverImage, @NonNull FrameLayout videoContainer,
      @NonNull AttributeView overlayView) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.playIcon = playIcon;
    this.coverImage = coverImage;
    this.videoContainer = videoContainer;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeYogaPlanHeaderBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // The five lookups share one exit: each null check breaks out with id still set to the view
    // being searched for. For example, if sdv_course_cover is absent, the video view and play icon
    // are found, the last two lookups are skipped, and the error names sdv_course_cover.
    missingId: {
      id = R.id.coachVideoView;
      CoachVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.iv_course_preview_play;
      ImageView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.sdv_course_cover;
      SimpleDraweeView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.video_container_header;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // This looks up the ID literally named view and assigns the result to a variable typed
      // AttributeView, so the view behind that ID must be an AttributeView or the assignment fails
      // with a ClassCastException.
      id = R.id.view;
      AttributeView overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout is only detected after
      // all five children have been found.
      return new IncludeYogaPlanHeaderBinding((ConstraintLayout) rootView, videoView, playIcon,
          coverImage, videoContainer, overlayView);
    }
    // getResourceName resolves through the root's Resources, so the name comes from the same
    // package the R.id values belong to.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
