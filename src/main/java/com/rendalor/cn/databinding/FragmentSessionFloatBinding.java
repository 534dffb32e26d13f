/*
 * Binds the views of layout fragment_session_float, whose root is a RadiusCardView, to typed
 * fields. inflate builds the layout and passes its root to bind. bind casts the root first, then
 * looks up eight children by id in a fixed order and throws with the resource name of the first
 * one absent. The root serves twice, as the private field that getRoot returns and as the public
 * cardView, so both refer to one object.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.cardView.RadiusCardView;
import com.rendalor.h2.widget.Toolbar;

public final class FragmentSessionFloatBinding implements ViewBinding {
  @NonNull
  private final RadiusCardView rootView;

  /**
   * This field is the root itself, not a looked-up child, so no id check guards it.
   */
  @NonNull
  public final RadiusCardView cardView;

  /**
   * The other fields map to ids as follows: matchLayout to cl_match, collectImage to iv_collect,
   * shareImage to iv_share, stripeImage to iv_stripe, linearLayout to linearLayout, recyclerView
   * to recycler_view, toolbar to toolbar, videoContainer to video_container.
   */
  @NonNull
  public final ConstraintLayout matchLayout;

  @NonNull
  public final ImageView collectImage;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ImageView stripeImage;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout videoContainer;

  private FragmentSessionFloatBinding(@NonNull RadiusCardView rootView,
      @NonNull RadiusCardView cardView, @NonNull ConstraintLayout matchLayout,
      @NonNull ImageView collectImage, @NonNull ImageView shareImage,
      @NonNull ImageView stripeImage, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.matchLayout = matchLayout;
    this.collectImage = collectImage;
    this.shareImage = shareImage;
    this.stripeImage = stripeImage;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public RadiusCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from one, and it is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that parent only lends layout params; addView attaches it
    // when asked, which needs a non-null parent or throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_session_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionFloatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing.
    int id;
    // Each failed lookup leaves the block with id on the failing view, so if iv_share and toolbar
    // are both missing, the message names iv_share.
    missingId: {
      // This cast runs before any lookup, so a root that is not a RadiusCardView throws
      // ClassCastException even when every id is present.
      RadiusCardView cardView = (RadiusCardView) rootView;

      id = R.id.cl_match;
      // findViewById searches rootView and its descendants; a match of the wrong class throws
      // ClassCastException at the assignment.
      ConstraintLayout matchLayout = rootView.findViewById(id);
      if (matchLayout == null) {
        break missingId;
      }

      id = R.id.iv_collect;
      ImageView collectImage = rootView.findViewById(id);
      if (collectImage == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView shareImage = rootView.findViewById(id);
      if (shareImage == null) {
        break missingId;
      }

      id = R.id.iv_stripe;
      ImageView stripeImage = rootView.findViewById(id);
      if (stripeImage == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      return new FragmentSessionFloatBinding((RadiusCardView) rootView, cardView, matchLayout,
          collectImage, shareImage, stripeImage, linearLayout, recyclerView, toolbar,
          videoContainer);
    }
    // The message takes the package:type/entry name from getResourceName, for example ending in
    // id/video_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
