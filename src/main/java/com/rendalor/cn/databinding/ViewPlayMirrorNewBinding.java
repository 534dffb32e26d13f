/*
 * Gives typed access to the mirror panel's root and four children: a close image, two
 * AttributeTextView actions and a reminder TextView. It offers only bind, so the caller must
 * already hold the inflated tree. bind checks that each child ID exists and then builds the
 * instance. The root is stored twice, as rootView and as contentLayout, and both fields point to
 * the same object.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;

public final class ViewPlayMirrorNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivMirrorClose;

  @NonNull
  public final AttributeTextView tvMirrorOpenVip;

  @NonNull
  public final TextView tvMirrorTeachingRemind;

  @NonNull
  public final AttributeTextView tvMirrorTry;

  private ViewPlayMirrorNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView ivMirrorClose,
      @NonNull AttributeTextView tvMirrorOpenVip, @NonNull TextView tvMirrorTeachingRemind,
      @NonNull AttributeTextView tvMirrorTry) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivMirrorClose = ivMirrorClose;
    this.tvMirrorOpenVip = tvMirrorOpenVip;
    this.tvMirrorTeachingRemind = tvMirrorTeachingRemind;
    this.tvMirrorTry = tvMirrorTry;
  }

  public ConstraintLayout getRootLayout(){
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ViewPlayMirrorNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // contentLayout is the root itself, cast before any lookup. A root that is not a
      // ConstraintLayout therefore throws ClassCastException here, before the missing-ID checks
      // can run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iv_mirror_close;
      ImageView ivMirrorClose = rootView.findViewById(id);
      if (ivMirrorClose == null) {
        break missingId;
      }

      id = R.id.tv_mirror_open_vip;
      AttributeTextView tvMirrorOpenVip = rootView.findViewById(id);
      if (tvMirrorOpenVip == null) {
        break missingId;
      }

      id = R.id.tv_mirror_teaching_remind;
      TextView tvMirrorTeachingRemind = rootView.findViewById(id);
      if (tvMirrorTeachingRemind == null) {
        break missingId;
      }

      id = R.id.tv_mirror_try;
      AttributeTextView tvMirrorTry = rootView.findViewById(id);
      if (tvMirrorTry == null) {
        break missingId;
      }

      // The same root object fills both the rootView and contentLayout parameters, so changes made
      // through either field affect one view.
      return new ViewPlayMirrorNewBinding((ConstraintLayout) rootView, contentLayout, ivMirrorClose,
          tvMirrorOpenVip, tvMirrorTeachingRemind, tvMirrorTry);
    }
    // Reached only after a break, with id holding the first missing child. For example, if
    // tv_mirror_try is absent, the three earlier lookups pass and the message names tv_mirror_try.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
