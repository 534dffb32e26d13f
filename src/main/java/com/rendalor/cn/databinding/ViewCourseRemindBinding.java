/*
 * Binds a layout with a triangle ImageView, a SimpleDraweeView and an AttributeTextView. The
 * static bind resolves iv_text_triangle, sdv_image and tv_text under the given root in that order,
 * throwing a NullPointerException that names the first missing ID. When all three resolve, it
 * casts the root to ConstraintLayout and returns a binding whose final fields keep those views.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ViewCourseRemindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView triangleImage;

  @NonNull
  public final SimpleDraweeView image;

  @NonNull
  public final AttributeTextView textView;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Private; only bind creates instances, after every argument has been checked for null.
   */
  private ViewCourseRemindBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView triangleImage, @NonNull SimpleDraweeView image,
      @NonNull AttributeTextView textView) {
    this.rootLayout = rootLayout;
    this.triangleImage = triangleImage;
    this.image = image;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ViewCourseRemindBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still on that lookup, so the code after it
    // reports exactly the view that was not found.
    missingId: {
      id = R.id.iv_text_triangle;
      ImageView triangleImage = (ImageView) rootView.findViewById(id);
      if (triangleImage == null) {
        break missingId;
      }

      id = R.id.sdv_image;
      SimpleDraweeView image = (SimpleDraweeView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // tv_text is cast to AttributeTextView here; a layout using a plain TextView under that ID
      // fails with ClassCastException, not the missing-view exception.
      id = R.id.tv_text;
      AttributeTextView textView = (AttributeTextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after the three children resolve, so a root of the wrong type fails
      // here rather than in the lookups.
      return new ViewCourseRemindBinding((ConstraintLayout) rootView, triangleImage, image,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
