/*
 * Binds a ConstraintLayout view with a SimpleDraweeView and an AttributeTextView looked up by ID.
 * bind, the only factory, checks sdv_course_cover and then tv_practice_times. It throws, naming
 * whichever is missing first, and otherwise returns the binding.
 */
package com.rendalor.cn.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class IncludeSessionDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView sdvCourseCover;

  @NonNull
  public final AttributeTextView tvPracticeTimes;

  private IncludeSessionDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView sdvCourseCover, @NonNull AttributeTextView tvPracticeTimes) {
    this.rootView = rootView;
    this.sdvCourseCover = sdvCourseCover;
    this.tvPracticeTimes = tvPracticeTimes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSessionDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // If sdv_course_cover is missing, tv_practice_times is never searched, and id still equals
    // R.id.sdv_course_cover on the error path.
    missingId: {
      id = R.id.sdv_course_cover;
      SimpleDraweeView sdvCourseCover = rootView.findViewById(R.id.sdv_course_cover);
      if (sdvCourseCover == null) {
        break missingId;
      }

      id = R.id.tv_practice_times;
      AttributeTextView tvPracticeTimes = rootView.findViewById(R.id.tv_practice_times);
      if (tvPracticeTimes == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both lookups succeed, so a missing child
      // is always reported before any cast failure.
      return new IncludeSessionDetailHeaderBinding((ConstraintLayout) rootView, sdvCourseCover,
          tvPracticeTimes);
    }
    // The numeric id is turned into its resource name so the NullPointerException message
    // identifies the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
