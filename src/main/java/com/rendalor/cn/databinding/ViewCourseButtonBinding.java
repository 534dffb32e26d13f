/*
 * Binds a layout with an image and a text view. bind looks up R.id.sdv_image as a SimpleDraweeView
 * and R.id.tv_text as a TextView under the given root. It throws a NullPointerException naming the
 * first one absent, and otherwise wraps both with the root cast to ConstraintLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewCourseButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  private ViewCourseButtonBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull SimpleDraweeView imageView, @NonNull TextView textView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ViewCourseButtonBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and leaves id set to the lookup that came back null. For example,
    // if sdv_image exists but tv_text does not, the message names tv_text.
    missingId: {
      id = R.id.sdv_image;
      SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type fails with ClassCastException only
      // after both children are found.
      return new ViewCourseButtonBinding((ConstraintLayout) rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
