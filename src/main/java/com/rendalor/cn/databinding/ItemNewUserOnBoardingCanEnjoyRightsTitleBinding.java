/*
 * Holds a layout whose only view is a TextView, so root and title refer to one object. inflate
 * builds that view from its layout resource and passes it to bind, which rejects null and casts
 * it.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class ItemNewUserOnBoardingCanEnjoyRightsTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ItemNewUserOnBoardingCanEnjoyRightsTitleBinding(@NonNull TextView rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUserOnBoardingCanEnjoyRightsTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new TextView rather than parent but still uses parent for
    // layout params; addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_new_user_on_boarding_can_enjoy_rights_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewUserOnBoardingCanEnjoyRightsTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView title = (TextView) rootView;

    return new ItemNewUserOnBoardingCanEnjoyRightsTitleBinding((TextView) rootView, title);
  }
}
