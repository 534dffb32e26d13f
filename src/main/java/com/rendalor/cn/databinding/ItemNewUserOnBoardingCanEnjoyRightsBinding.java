/*
 * Holds a layout whose only view is a SimpleDraweeView, so root and image refer to one object.
 * inflate builds that view from its layout resource and passes it to bind, which rejects null and
 * casts it before creating the holder.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemNewUserOnBoardingCanEnjoyRightsBinding implements ViewBinding {
  @NonNull
  private final SimpleDraweeView rootView;

  @NonNull
  public final SimpleDraweeView image;

  private ItemNewUserOnBoardingCanEnjoyRightsBinding(@NonNull SimpleDraweeView rootView,
      @NonNull SimpleDraweeView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUserOnBoardingCanEnjoyRightsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new view rather than parent while still using parent for
    // layout params; parent must be non-null when attachToParent is true, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.item_new_user_on_boarding_can_enjoy_rights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewUserOnBoardingCanEnjoyRightsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SimpleDraweeView image = (SimpleDraweeView) rootView;

    return new ItemNewUserOnBoardingCanEnjoyRightsBinding((SimpleDraweeView) rootView, image);
  }
}
