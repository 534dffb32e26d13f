/*
 * Collects seven children of a ConstraintLayout view: an ImageView, a LinearLayout, a ProgressBar,
 * a SimpleDraweeView, an AttributeTextView and two TextViews. bind, the sole factory, takes a view
 * inflated elsewhere and finds each child by ID in field order. It returns the binding only when
 * all seven are present; otherwise it throws with the name of the first missing ID.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class IncludeMyPracticePlanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final SimpleDraweeView sdvCover;

  @NonNull
  public final AttributeTextView tvCompleteCount;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTitle;

  private IncludeMyPracticePlanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTag,
      @NonNull LinearLayout llProgress, @NonNull ProgressBar pbProgress,
      @NonNull SimpleDraweeView sdvCover, @NonNull AttributeTextView tvCompleteCount,
      @NonNull TextView tvProgress, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.llProgress = llProgress;
    this.pbProgress = pbProgress;
    this.sdvCover = sdvCover;
    this.tvCompleteCount = tvCompleteCount;
    this.tvProgress = tvProgress;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMyPracticePlanBinding bind(@NonNull View rootView) {
    int id;
    // Setting id just before each findViewById keeps it pointing at the lookup in progress, so the
    // break target always knows which ID failed. For example, if ll_progress exists but
    // pb_progress does not, the message names pb_progress and the last four IDs are never checked.
    missingId: {
      id = R.id.iv_tag;
      ImageView ivTag = rootView.findViewById(R.id.iv_tag);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = rootView.findViewById(R.id.ll_progress);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      // The result type comes from the declared variable, so a view with this ID that is not a
      // ProgressBar causes a ClassCastException rather than the missing-view error.
      ProgressBar pbProgress = rootView.findViewById(R.id.pb_progress);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView sdvCover = rootView.findViewById(R.id.sdv_cover);
      if (sdvCover == null) {
        break missingId;
      }

      id = R.id.tv_complete_count;
      // The same typed lookup applies here: a plain TextView carrying tv_complete_count would fail
      // the cast to AttributeTextView instead of being treated as missing.
      AttributeTextView tvCompleteCount = rootView.findViewById(R.id.tv_complete_count);
      if (tvCompleteCount == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(R.id.tv_progress);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven references are non-null at this point, which matches the @NonNull annotations on
      // the fields.
      return new IncludeMyPracticePlanBinding((ConstraintLayout) rootView, ivTag, llProgress,
          pbProgress, sdvCover, tvCompleteCount, tvProgress, tvTitle);
    }
    // The failure is a NullPointerException carrying the resource name, and it is thrown before
    // any binding object is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
