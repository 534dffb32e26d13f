/*
 * Binds a layout built from two mirrored halves, top and bottom. Each half has its own
 * ConstraintLayout, a FrameLayout title holder, two ImageView tags, a SimpleDraweeView and three
 * TextViews for content, count and title. bind finds all sixteen children beneath the root by
 * resource ID in a fixed order and hands them to the private constructor. The first absent ID ends
 * the search and raises a NullPointerException naming that ID. Callers keep the returned binding
 * and read its final public fields instead of repeating findViewById.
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
import com.facebook.drawee.view.SimpleDraweeView;

@SuppressWarnings("ConstantConditions")
public final class ItemHomeContainerSessionHorInnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each bottom field has a top counterpart of the same type; for example, bottomCount and
   * topCount are both TextViews.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final FrameLayout bottomTitleLayout;

  @NonNull
  public final FrameLayout topTitleLayout;

  @NonNull
  public final ImageView bottomTag;

  @NonNull
  public final ImageView bottomXmTag;

  @NonNull
  public final ImageView topTag;

  @NonNull
  public final ImageView topXmTag;

  @NonNull
  public final SimpleDraweeView bottomImage;

  @NonNull
  public final SimpleDraweeView topImage;

  @NonNull
  public final TextView bottomContent;

  @NonNull
  public final TextView bottomCount;

  @NonNull
  public final TextView bottomTitle;

  @NonNull
  public final TextView topContent;

  @NonNull
  public final TextView topCount;

  @NonNull
  public final TextView topTitle;

  /**
   * The constructor is private, so instances come only from bind, which passes each view only
   * after checking that it is non-null.
   */
  private ItemHomeContainerSessionHorInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout topLayout,
      @NonNull FrameLayout bottomTitleLayout, @NonNull FrameLayout topTitleLayout,
      @NonNull ImageView bottomTag, @NonNull ImageView bottomXmTag, @NonNull ImageView topTag,
      @NonNull ImageView topXmTag, @NonNull SimpleDraweeView bottomImage,
      @NonNull SimpleDraweeView topImage, @NonNull TextView bottomContent,
      @NonNull TextView bottomCount, @NonNull TextView bottomTitle, @NonNull TextView topContent,
      @NonNull TextView topCount, @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.topLayout = topLayout;
    this.bottomTitleLayout = bottomTitleLayout;
    this.topTitleLayout = topTitleLayout;
    this.bottomTag = bottomTag;
    this.bottomXmTag = bottomXmTag;
    this.topTag = topTag;
    this.topXmTag = topXmTag;
    this.bottomImage = bottomImage;
    this.topImage = topImage;
    this.bottomContent = bottomContent;
    this.bottomCount = bottomCount;
    this.bottomTitle = bottomTitle;
    this.topContent = topContent;
    this.topCount = topCount;
    this.topTitle = topTitle;
  }

  /**
   * Returns the view that bind received, typed as ConstraintLayout after the cast there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeContainerSessionHorInnerBinding bind(@NonNull View rootView) {
    // Stays set to the ID of the lookup in progress, so after a break it names exactly the missing
    // view. For example, if cl_top is absent, id equals R.id.cl_top and the later lookups never
    // run.
    int id;
    missingId: {
      // Lookups follow the order of the constructor's parameters, bottom before top within each
      // view type. Reordering them changes which ID is reported when several views are absent.
      id = R.id.cl_bottom;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.fl_session_bottom_title;
      FrameLayout bottomTitleLayout = rootView.findViewById(id);
      if (bottomTitleLayout == null) {
        break missingId;
      }

      id = R.id.fl_session_top_title;
      FrameLayout topTitleLayout = rootView.findViewById(id);
      if (topTitleLayout == null) {
        break missingId;
      }

      // Both halves need both of their tag images, so a layout with only one tag per half fails
      // here.
      id = R.id.iv_bottom_tag;
      ImageView bottomTag = rootView.findViewById(id);
      if (bottomTag == null) {
        break missingId;
      }

      id = R.id.iv_bottom_xm_tag;
      ImageView bottomXmTag = rootView.findViewById(id);
      if (bottomXmTag == null) {
        break missingId;
      }

      id = R.id.iv_top_tag;
      ImageView topTag = rootView.findViewById(id);
      if (topTag == null) {
        break missingId;
      }

      id = R.id.iv_top_xm_tag;
      ImageView topXmTag = rootView.findViewById(id);
      if (topXmTag == null) {
        break missingId;
      }

      id = R.id.sdv_bottom;
      SimpleDraweeView bottomImage = rootView.findViewById(id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.sdv_top;
      SimpleDraweeView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.tv_session_bottom_content;
      TextView bottomContent = rootView.findViewById(id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.tv_session_bottom_count;
      TextView bottomCount = rootView.findViewById(id);
      if (bottomCount == null) {
        break missingId;
      }

      id = R.id.tv_session_bottom_title;
      TextView bottomTitle = rootView.findViewById(id);
      if (bottomTitle == null) {
        break missingId;
      }

      id = R.id.tv_session_top_content;
      TextView topContent = rootView.findViewById(id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.tv_session_top_count;
      TextView topCount = rootView.findViewById(id);
      if (topCount == null) {
        break missingId;
      }

      id = R.id.tv_session_top_title;
      TextView topTitle = rootView.findViewById(id);
      if (topTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of another
      // type fails here with a ClassCastException rather than at an earlier lookup.
      return new ItemHomeContainerSessionHorInnerBinding((ConstraintLayout) rootView, bottomLayout,
          topLayout, bottomTitleLayout, topTitleLayout, bottomTag, bottomXmTag, topTag, topXmTag,
          bottomImage, topImage, bottomContent, bottomCount, bottomTitle, topContent, topCount,
          topTitle);
    }
    // Reached only through a break. getResourceName converts the int ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the absent view, in line with the @NonNull contract on every
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
