/*
 * Binds a layout made of a DownloadProgressView and two text views, one for a message and one for
 * a size. The static bind resolves progress_view, tv_message and tv_size in that order under the
 * given root, stopping at the first that is missing and throwing with its resource name. Only when
 * all three resolve does it build the binding, casting the root to ConstraintLayout; the fields
 * are final after that.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.DownloadProgressView;

public final class ViewCourseDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final DownloadProgressView progressView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Private, so a binding cannot exist with an unresolved child; bind is its only caller and
   * passes views already checked for null.
   */
  private ViewCourseDownloadBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull DownloadProgressView progressView, @NonNull TextView messageText,
      @NonNull TextView sizeText) {
    this.rootLayout = rootLayout;
    this.progressView = progressView;
    this.messageText = messageText;
    this.sizeText = sizeText;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ViewCourseDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is updated before each one. If both tv_message and
    // tv_size are absent, the message names tv_message, because the block is left at the first
    // null.
    missingId: {
      id = R.id.progress_view;
      DownloadProgressView progressView = (DownloadProgressView) rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageText = (TextView) rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView sizeText = (TextView) rootView.findViewById(id);
      if (sizeText == null) {
        break missingId;
      }

      // Casting the root comes after the child checks; a root that is not a ConstraintLayout
      // raises ClassCastException, not the missing-view exception.
      return new ViewCourseDownloadBinding((ConstraintLayout) rootView, progressView, messageText,
          sizeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
