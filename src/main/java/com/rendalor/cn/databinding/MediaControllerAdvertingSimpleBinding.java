/*
 * Binds four views of a ConstraintLayout root, two ImageViews, a ProgressBar and an
 * AttributeTextView. bind checks each id in order and throws, naming the first one missing. Only
 * bind can create instances, because the constructor is private.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

/**
 * <p>广告视频简易控制视图</p>
 */
public final class MediaControllerAdvertingSimpleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Bound from the id pb, so if this view is missing the error names pb, not progressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AttributeTextView tvSize;

  private MediaControllerAdvertingSimpleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivMute, @NonNull ImageView ivPlay, @NonNull ProgressBar progressBar,
      @NonNull AttributeTextView tvSize) {
    this.rootLayout = rootLayout;
    this.ivMute = ivMute;
    this.ivPlay = ivPlay;
    this.progressBar = progressBar;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * rootView must hold iv_mute, iv_play, pb and tv_size in its subtree. Its cast to
   * ConstraintLayout comes last, after all four lookups have succeeded.
   */
  @NonNull
  public static MediaControllerAdvertingSimpleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id below.
    int id;
    missingId: {
      id = R.id.iv_mute;
      ImageView ivMute = rootView.findViewById(id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      // This id must match the one declared in the layout resource. If it does not, the lookup
      // returns null and bind throws.
      id = R.id.pb;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_size;
      AttributeTextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      return new MediaControllerAdvertingSimpleBinding((ConstraintLayout) rootView, ivMute, ivPlay,
          progressBar, tvSize);
    }
    // For example, if only tv_size is absent, the first three lookups pass and the message names
    // tv_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
