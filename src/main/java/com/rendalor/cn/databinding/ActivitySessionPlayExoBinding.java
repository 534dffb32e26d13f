/*
 * Binds the exo session-play layout, whose root must be a ConstraintLayout, to two FrameLayout
 * children. inflate loads R.layout.activity_session_play_exo without attaching it, adds it to the
 * parent if asked, and passes the root to bind. bind looks up fragment_container and then
 * view_video_container, and builds the binding only if both exist; otherwise it reports the first
 * missing id by name in a NullPointerException.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ActivitySessionPlayExoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout videoContainer;

  private ActivitySessionPlayExoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionPlayExoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionPlayExoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent with false supplies layout params for the root without attaching it, so bind gets
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.activity_session_play_exo, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionPlayExoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.view_video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      return new ActivitySessionPlayExoBinding((ConstraintLayout) rootView, fragmentContainer,
          videoContainer);
    }
    // id holds whichever lookup failed. If both views are missing, only fragment_container is
    // reported, because the lookup stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
