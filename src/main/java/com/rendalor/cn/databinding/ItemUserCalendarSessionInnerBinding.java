/*
 * Binds the item_user_calendar_session_inner layout, a ConstraintLayout holding a guideline, three
 * icon ImageViews, a Fresco SimpleDraweeView cover, title and content TextViews and an
 * AttributeView. ItemUserCalendarPlanSessionBinding.bind passes its cl_session view to bind here,
 * so that view must carry all eight ids and be a ConstraintLayout itself. inflate creates a fresh
 * tree and then calls the same bind.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemUserCalendarSessionInnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Looked up first in bind; a Guideline only positions constraints and draws nothing.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView hasPracticeIcon;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView vipIcon;

  /**
   * The cover is a Fresco SimpleDraweeView, so callers set its image through Fresco rather than as
   * a plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  @NonNull
  public final AttributeView cornerView;

  private ItemUserCalendarSessionInnerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Guideline guideLine, @NonNull ImageView hasPracticeIcon,
      @NonNull ImageView lockIcon, @NonNull ImageView vipIcon, @NonNull SimpleDraweeView cover,
      @NonNull TextView content, @NonNull TextView title, @NonNull AttributeView cornerView) {
    this.rootLayout = rootLayout;
    this.guideLine = guideLine;
    this.hasPracticeIcon = hasPracticeIcon;
    this.lockIcon = lockIcon;
    this.vipIcon = vipIcon;
    this.cover = cover;
    this.content = content;
    this.title = title;
    this.cornerView = cornerView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemUserCalendarSessionInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root, which bind casts to
    // ConstraintLayout. When attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_calendar_session_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserCalendarSessionInnerBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so when a search returns null the break leaves that
    // id for the error message; lookups stop at the first miss.
    missingId: {
      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_has_practice;
      ImageView ivHasPractice = rootView.findViewById(id);
      if (ivHasPractice == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = rootView.findViewById(id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView sdvCover = rootView.findViewById(id);
      if (sdvCover == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_corner;
      AttributeView viewCorner = rootView.findViewById(id);
      if (viewCorner == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires rootView itself to be a
      // ConstraintLayout; otherwise ClassCastException is thrown instead of the missing-view
      // error.
      return new ItemUserCalendarSessionInnerBinding((ConstraintLayout) rootView, guideLine,
          ivHasPractice, ivLock, ivVip, sdvCover, tvContent, tvTitle, viewCorner);
    }
    // Converts the int id left by the failed lookup into its resource name, so the exception says
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
