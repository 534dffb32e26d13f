/*
 * Wraps an already inflated layout whose root is a ConstraintLayout and holds the single
 * SimpleDraweeView ivCourses found under it. Instances come only from the static bind method,
 * which looks up iv_courses and either returns the binding or throws an exception naming the
 * missing id.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemTrainingcampCardContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCourses;

  private ItemTrainingcampCardContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivCourses) {
    this.rootView = rootView;
    this.ivCourses = ivCourses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrainingcampCardContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      SimpleDraweeView ivCourses = rootView.findViewById(R.id.iv_courses);
      if (ivCourses == null) {
        id = R.id.iv_courses;
        break missingId;
      }

      // The cast assumes the view passed in is itself a ConstraintLayout; a root of any other
      // class fails here with ClassCastException, even when iv_courses was found.
      return new ItemTrainingcampCardContentBinding((ConstraintLayout) rootView, ivCourses);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
