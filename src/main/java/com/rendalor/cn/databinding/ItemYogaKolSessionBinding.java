/*
 * Holds typed references to ten descendant views of a ConstraintLayout layout, among them a
 * CircleProgressView, a FrameLayout, several TextViews, an ImageView and two Attribute widgets.
 * bind is the only way to build one: the constructor is private and just stores what bind found.
 * bind looks each id up under the root in a fixed order and fails on the first one that is absent,
 * so every field is non-null once a binding exists.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CircleProgressView;
import com.rendalor.ui.widget.AttributeTextView;
import com.rendalor.ui.widget.AttributeView;

public final class ItemYogaKolSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleProgressView circleProgressView;

  @NonNull
  public final FrameLayout flProgressView;

  @NonNull
  public final TextView calView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final AttributeTextView hasDownloadView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView statusView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final AttributeView bgView;

  @NonNull
  public final View bottomView;

  private ItemYogaKolSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressView circleProgressView, @NonNull FrameLayout flProgressView,
      @NonNull TextView calView, @NonNull TextView countView,
      @NonNull AttributeTextView hasDownloadView, @NonNull TextView nameView,
      @NonNull ImageView statusView, @NonNull TextView timeView, @NonNull AttributeView bgView,
      @NonNull View bottomView) {
    this.rootView = rootView;
    this.circleProgressView = circleProgressView;
    this.flProgressView = flProgressView;
    this.calView = calView;
    this.countView = countView;
    this.hasDownloadView = hasDownloadView;
    this.nameView = nameView;
    this.statusView = statusView;
    this.timeView = timeView;
    this.bgView = bgView;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each step sets id before findViewById, so when a lookup returns null the break leaves id
   * naming that view; for example, if tv_count is absent, circle_progress_view, fl_progress_view
   * and tv_cal have already passed and the message ends with the name for R.id.tv_count, of the
   * form package:id/tv_count.
   */
  @NonNull
  public static ItemYogaKolSessionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.circle_progress_view;
      CircleProgressView circleProgressView = rootView.findViewById(id);
      if (circleProgressView == null) {
        break missingId;
      }

      id = R.id.fl_progress_view;
      FrameLayout flProgressView = rootView.findViewById(id);
      if (flProgressView == null) {
        break missingId;
      }

      id = R.id.tv_cal;
      TextView calView = rootView.findViewById(id);
      if (calView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView countView = rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.tv_has_download;
      AttributeTextView hasDownloadView = rootView.findViewById(id);
      if (hasDownloadView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tv_status;
      // statusView is looked up under R.id.tv_status but typed as ImageView; findViewById's
      // generic return is cast at this assignment, so a view of another class under that id throws
      // ClassCastException rather than the missing-view error.
      ImageView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.view_bg;
      AttributeView bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout only after every lookup succeeded, so a root
      // of another type passes all ten lookups and then throws ClassCastException.
      return new ItemYogaKolSessionBinding((ConstraintLayout) rootView, circleProgressView,
          flProgressView, calView, countView, hasDownloadView, nameView, statusView, timeView,
          bgView, bottomView);
    }
    // getResourceName turns the int id into its package:type/entry name, and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
