/*
 * Binds the views of layout fragment_session_float_container, rooted at a RadiusCardView, to typed
 * fields. inflate builds the layout and passes its root to bind. bind looks up three children by
 * id and fills cardView with the root itself, stopping at the first missing id and throwing with
 * its resource name. The root object is held both as the private root and as the public cardView.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.cardView.RadiusCardView;
import com.rendalor.h2.ui.course.session.SessionDetailBottomView;
import com.rendalor.ui.widget.AttributeView;

public final class FragmentSessionFloatContainerBinding implements ViewBinding {
  @NonNull
  private final RadiusCardView rootView;

  /**
   * The fields map to ids as follows: bottomView to bottom_view, containerLayout to fl_container,
   * backgroundView to view_background; cardView is the root.
   */
  @NonNull
  public final SessionDetailBottomView bottomView;

  @NonNull
  public final RadiusCardView cardView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final AttributeView backgroundView;

  private FragmentSessionFloatContainerBinding(@NonNull RadiusCardView rootView,
      @NonNull SessionDetailBottomView bottomView, @NonNull RadiusCardView cardView,
      @NonNull FrameLayout containerLayout, @NonNull AttributeView backgroundView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.cardView = cardView;
    this.containerLayout = containerLayout;
    this.backgroundView = backgroundView;
  }

  @Override
  @NonNull
  public RadiusCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionFloatContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionFloatContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that parent only supplies layout params; addView then
    // attaches it, and a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_session_float_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionFloatContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    missingId: {
      // bottom_view is checked before the root is cast, so a layout lacking it reports that id
      // even if the root is not a RadiusCardView.
      id = R.id.bottom_view;
      SessionDetailBottomView bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, before fl_container is checked.
      RadiusCardView cardView = (RadiusCardView) rootView;

      id = R.id.fl_container;
      FrameLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.view_background;
      AttributeView backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      return new FragmentSessionFloatContainerBinding((RadiusCardView) rootView, bottomView,
          cardView, containerLayout, backgroundView);
    }
    // getResourceName turns the failing id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
