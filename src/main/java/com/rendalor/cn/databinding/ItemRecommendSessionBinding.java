/*
 * Binds the views of the item_recommend_session layout, whose root must be a ConstraintLayout, to
 * typed final fields. inflate creates the view tree and passes its root to bind. bind looks up six
 * required child views in order, then either constructs the binding or throws a
 * NullPointerException naming the first id not found. The root is kept both as the private
 * rootView behind getRoot and as the public layout field, and both refer to the same view.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemRecommendSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Looked up by R.id.iv_cover; the element with that id must be a Fresco SimpleDraweeView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView sdvCover;

  @NonNull
  public final ImageView ivSessionXm;

  @NonNull
  public final ImageView ivVipTag;

  @NonNull
  public final ImageView ivWatch;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvTitle;

  private ItemRecommendSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull SimpleDraweeView sdvCover,
      @NonNull ImageView ivSessionXm, @NonNull ImageView ivVipTag, @NonNull ImageView ivWatch,
      @NonNull TextView tvDescribe, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.sdvCover = sdvCover;
    this.ivSessionXm = ivSessionXm;
    this.ivVipTag = ivVipTag;
    this.ivWatch = ivWatch;
    this.tvDescribe = tvDescribe;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so inflate returns the item root, not the parent; parent still provides
    // layout params and may be null.
    View root = inflater.inflate(R.layout.item_recommend_session, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendSessionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // Checked first: if both iv_cover and iv_watch are missing, the break leaves id at iv_cover
      // and only that id appears in the message.
      id = R.id.iv_cover;
      SimpleDraweeView sdvCover = rootView.findViewById(id);
      if (sdvCover == null) {
        break missingId;
      }

      id = R.id.iv_session_xm;
      ImageView ivSessionXm = rootView.findViewById(id);
      if (ivSessionXm == null) {
        break missingId;
      }

      id = R.id.iv_vip_tag;
      ImageView ivVipTag = rootView.findViewById(id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.iv_watch;
      ImageView ivWatch = rootView.findViewById(id);
      if (ivWatch == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRecommendSessionBinding((ConstraintLayout) rootView, layout, sdvCover,
          ivSessionXm, ivVipTag, ivWatch, tvDescribe, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
