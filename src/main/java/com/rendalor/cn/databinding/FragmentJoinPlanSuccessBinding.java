/*
 * Ties the fragment_join_plan_success layout to typed view references. inflate builds the tree and
 * passes its root to bind, which finds seven required children by id and either returns a binding
 * or throws naming the first missing id. The root must be an AttributeConstraintLayout, and
 * getRoot and getRootLayout both return that same object.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;

public final class FragmentJoinPlanSuccessBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final AttributeTextView tvAddToCalendar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final AttributeTextView tvLater;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentJoinPlanSuccessBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivSuccess,
      @NonNull AttributeTextView tvAddToCalendar, @NonNull TextView tvContent,
      @NonNull AttributeTextView tvLater, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivSuccess = ivSuccess;
    this.tvAddToCalendar = tvAddToCalendar;
    this.tvContent = tvContent;
    this.tvLater = tvLater;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public AttributeConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinPlanSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater still derives layout params from
    // parent while attaching is done below. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_join_plan_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinPlanSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves id holding the one that failed. For
    // example, if iv_close is found but iv_success is not, the message names iv_success and the
    // remaining five are never searched.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = rootView.findViewById(id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.tv_add_to_calendar;
      AttributeTextView tvAddToCalendar = rootView.findViewById(id);
      if (tvAddToCalendar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_later;
      AttributeTextView tvLater = rootView.findViewById(id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a root of another type ends in
      // ClassCastException here.
      return new FragmentJoinPlanSuccessBinding((AttributeConstraintLayout) rootView, ivClose,
          ivSuccess, tvAddToCalendar, tvContent, tvLater, tvSubtitle, tvTitle);
    }
    // getResourceName turns the integer id into a package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
