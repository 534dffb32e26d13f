/*
 * Binds a ConstraintLayout-rooted layout to an image view and a text view, and also exposes the
 * root itself as the public container field. bind casts the root first, then resolves the two
 * child IDs in order. It throws a NullPointerException naming the first child that is absent. When
 * both children are found, the constructor stores the root twice, once as rootView and once as
 * container.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;

public final class IncludeVipRightsBinding implements ViewBinding {
  /**
   * Set from the same cast root as rootView, so container and getRoot return one object; callers
   * can reach it either way.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView content;

  private IncludeVipRightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull TextView content) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.content = content;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVipRightsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // If iv_vip is missing the block exits straight away and tv_content is never looked up, so the
    // error names only iv_vip.
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws a
      // ClassCastException before any missing child can be reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_vip;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      return new IncludeVipRightsBinding((ConstraintLayout) rootView, container, icon, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
