/*
 * Binds a layout whose root is an AttributeConstraintLayout rather than a plain ConstraintLayout.
 * bind locates the SimpleDraweeView ivCourses and the TextView tvText under that root and stores
 * them in final fields. getRoot returns the root with its specific type, so callers need no cast.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemTrainingcampImageTextContentBinding implements ViewBinding {
  @NonNull
  private final AttributeConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCourses;

  @NonNull
  public final TextView tvText;

  private ItemTrainingcampImageTextContentBinding(@NonNull AttributeConstraintLayout rootView,
      @NonNull SimpleDraweeView ivCourses, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivCourses = ivCourses;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public AttributeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingcampImageTextContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      SimpleDraweeView ivCourses = rootView.findViewById(R.id.iv_courses);
      if (ivCourses == null) {
        id = R.id.iv_courses;
        break missingId;
      }
      // Checked after the image, so when both views are absent the exception names iv_courses.
      TextView tvText = rootView.findViewById(R.id.tv_text);
      if (tvText == null) {
        id = R.id.tv_text;
        break missingId;
      }
      // The cast fixes the required root type: a layout whose top element is another class throws
      // ClassCastException here even if both children exist.
      return new ItemTrainingcampImageTextContentBinding((AttributeConstraintLayout) rootView,
          ivCourses, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
