/*
 * Binds fragment_payment_retrieve, a FrameLayout-rooted layout, to a HotZoneView, an ImageView and
 * three SimpleDraweeViews. Only the three-argument inflate is provided, so callers always state
 * the parent and whether to attach. It inflates detached, optionally adds the root to parent, and
 * then calls bind. bind resolves all five ids or throws.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HotZoneView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FragmentPaymentRetrieveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HotZoneView hotZoneImage;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final SimpleDraweeView sdvButtonLeft;

  @NonNull
  public final SimpleDraweeView sdvButtonRight;

  @NonNull
  public final SimpleDraweeView sdvImage;

  private FragmentPaymentRetrieveBinding(@NonNull FrameLayout rootView,
      @NonNull HotZoneView hotZoneImage, @NonNull ImageView ivCancel,
      @NonNull SimpleDraweeView sdvButtonLeft, @NonNull SimpleDraweeView sdvButtonRight,
      @NonNull SimpleDraweeView sdvImage) {
    this.rootView = rootView;
    this.hotZoneImage = hotZoneImage;
    this.ivCancel = ivCancel;
    this.sdvButtonLeft = sdvButtonLeft;
    this.sdvButtonRight = sdvButtonRight;
    this.sdvImage = sdvImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentRetrieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment_retrieve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentRetrieveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so it names the failing view after a break. For example, if
      // sdv_button_right is absent, the earlier three lookups succeed and id ends as
      // R.id.sdv_button_right.
      id = R.id.hot_zone_image;
      HotZoneView hotZoneImage = rootView.findViewById(id);
      if (hotZoneImage == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.sdv_button_left;
      SimpleDraweeView sdvButtonLeft = rootView.findViewById(id);
      if (sdvButtonLeft == null) {
        break missingId;
      }

      id = R.id.sdv_button_right;
      SimpleDraweeView sdvButtonRight = rootView.findViewById(id);
      if (sdvButtonRight == null) {
        break missingId;
      }

      id = R.id.sdv_image;
      SimpleDraweeView sdvImage = rootView.findViewById(id);
      if (sdvImage == null) {
        break missingId;
      }

      // Reached only with every view found. The root must be a FrameLayout for the cast.
      return new FragmentPaymentRetrieveBinding((FrameLayout) rootView, hotZoneImage, ivCancel,
          sdvButtonLeft, sdvButtonRight, sdvImage);
    }
    // Builds a readable resource name from the failing id. Only the first missing view is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
