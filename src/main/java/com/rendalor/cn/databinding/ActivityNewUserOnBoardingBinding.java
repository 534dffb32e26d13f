/*
 * Binds the new-user onboarding layout, whose ConstraintLayout root holds a ViewPager, a top image
 * and free and VIP bottom SimpleDraweeViews, plus an AttributeView background and an
 * AttributeLinearLayout. Either inflate overload produces the tree and passes it to bind, which
 * resolves all six children by id before the private constructor stores them. If any child is
 * absent, binding stops at that view and throws a NullPointerException with its resource name, so
 * a returned object never holds a null field.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeLinearLayout;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ActivityNewUserOnBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeView buttonBackground;

  @NonNull
  public final SimpleDraweeView bottomButtonFree;

  @NonNull
  public final SimpleDraweeView bottomButtonVip;

  @NonNull
  public final AttributeLinearLayout targetLayout;

  @NonNull
  public final SimpleDraweeView topImage;

  @NonNull
  public final ViewPager viewPager;

  private ActivityNewUserOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeView buttonBackground, @NonNull SimpleDraweeView bottomButtonFree,
      @NonNull SimpleDraweeView bottomButtonVip, @NonNull AttributeLinearLayout targetLayout,
      @NonNull SimpleDraweeView topImage, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.buttonBackground = buttonBackground;
    this.bottomButtonFree = bottomButtonFree;
    this.bottomButtonVip = bottomButtonVip;
    this.targetLayout = targetLayout;
    this.topImage = topImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewUserOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewUserOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that attaching stays under the attachToParent flag; the
    // parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_new_user_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewUserOnBoardingBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labelled block acts as a single exit: any break skips the constructor and falls through
    // to the throw below, with id left at the view that failed.
    missingId: {
      id = R.id.av_button_bg;
      AttributeView buttonBackground = rootView.findViewById(id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.ll_target;
      AttributeLinearLayout targetLayout = rootView.findViewById(id);
      if (targetLayout == null) {
        break missingId;
      }

      id = R.id.sdv_bottom_button_free;
      SimpleDraweeView bottomButtonFree = rootView.findViewById(id);
      if (bottomButtonFree == null) {
        break missingId;
      }

      id = R.id.sdv_bottom_button_vip;
      SimpleDraweeView bottomButtonVip = rootView.findViewById(id);
      if (bottomButtonVip == null) {
        break missingId;
      }

      id = R.id.sdv_top_image;
      SimpleDraweeView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which differs from the lookup order
      // above; when a view is added, both the lookup sequence and this argument list must be
      // updated.
      return new ActivityNewUserOnBoardingBinding((ConstraintLayout) rootView, buttonBackground,
          bottomButtonFree, bottomButtonVip, targetLayout, topImage, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
