/*
 * Binds six controls inside a ConstraintLayout root, three ImageViews, a SeekBar and two
 * TextViews, into final public fields. bind looks each id up in order and throws on the first one
 * absent. Because the constructor is private, bind is the only way to get an instance, and getRoot
 * returns the same object as getRootLayout.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

/**
 * <p>广告视频控制视图</p>
 */
public final class MediaControllerAdvertingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivZoom;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  private MediaControllerAdvertingBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivMute, @NonNull ImageView ivPlay, @NonNull ImageView ivZoom,
      @NonNull SeekBar seekBar, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime) {
    this.rootLayout = rootLayout;
    this.ivMute = ivMute;
    this.ivPlay = ivPlay;
    this.ivZoom = ivZoom;
    this.seekBar = seekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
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
   * rootView must contain iv_mute, iv_play, iv_zoom, seek_bar, tv_current_time and tv_total_time
   * in its subtree. It must also be a ConstraintLayout, but that cast happens only in the return
   * statement.
   */
  @NonNull
  public static MediaControllerAdvertingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id below.
    int id;
    // For example, with seek_bar missing, the three ImageView lookups pass, id is left at
    // R.id.seek_bar, and the two TextView lookups are skipped.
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

      id = R.id.iv_zoom;
      ImageView ivZoom = rootView.findViewById(id);
      if (ivZoom == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      // A view with this id that is not a SeekBar throws ClassCastException here instead of
      // reaching the null check.
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      return new MediaControllerAdvertingBinding((ConstraintLayout) rootView, ivMute, ivPlay, ivZoom,
          seekBar, tvCurrentTime, tvTotalTime);
    }
    // Converts the recorded id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
