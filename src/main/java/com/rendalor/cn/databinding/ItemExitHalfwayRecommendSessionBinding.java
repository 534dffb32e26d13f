/*
 * Binds the item_exit_halfway_recommend_session layout to typed fields. inflate builds the view
 * tree and hands its root to bind. bind resolves the iv_vip image, the session cover
 * SimpleDraweeView and the session subtitle and title text views by id, then stores them alongside
 * the root. Lookups run in a fixed order and stop at the first missing view, which is reported by
 * name in a NullPointerException.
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

public final class ItemExitHalfwayRecommendSessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final SimpleDraweeView sdvSessionCover;

  @NonNull
  public final TextView tvSessionSubtitle;

  @NonNull
  public final TextView tvSessionTitle;

  private ItemExitHalfwayRecommendSessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVip, @NonNull SimpleDraweeView sdvSessionCover,
      @NonNull TextView tvSessionSubtitle, @NonNull TextView tvSessionTitle) {
    this.rootView = rootView;
    this.ivVip = ivVip;
    this.sdvSessionCover = sdvSessionCover;
    this.tvSessionSubtitle = tvSessionSubtitle;
    this.tvSessionTitle = tvSessionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExitHalfwayRecommendSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can derive layout params. Attaching is left to the
    // explicit addView below, so the same bind path runs whether or not the root is attached.
    View root = inflater.inflate(R.layout.item_exit_halfway_recommend_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExitHalfwayRecommendSessionBinding bind(@NonNull View rootView) {
    // id keeps the value of the most recent lookup, so after a break it identifies exactly the
    // view that was not found. For example, a layout lacking tv_session_subtitle fails with that
    // name even though the two earlier lookups passed.
    int id;
    missingId: {
      id = R.id.iv_vip;
      ImageView ivVip = (ImageView) rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.sdv_session_cover;
      SimpleDraweeView sdvSessionCover = (SimpleDraweeView) rootView.findViewById(id);
      if (sdvSessionCover == null) {
        break missingId;
      }

      id = R.id.tv_session_subtitle;
      TextView tvSessionSubtitle = (TextView) rootView.findViewById(id);
      if (tvSessionSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_session_title;
      TextView tvSessionTitle = (TextView) rootView.findViewById(id);
      if (tvSessionTitle == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view. The root cast throws ClassCastException if
      // the layout's top element is not a ConstraintLayout.
      return new ItemExitHalfwayRecommendSessionBinding((ConstraintLayout) rootView, ivVip,
          sdvSessionCover, tvSessionSubtitle, tvSessionTitle);
    }
    // Converting the id to its resource name makes the failure message readable rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
