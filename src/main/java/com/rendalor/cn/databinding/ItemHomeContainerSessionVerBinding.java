/*
 * Binds a single-card layout with a ConstraintLayout root. The root holds a FrameLayout title
 * holder, two tag images, a cover SimpleDraweeView and TextViews for content, count and title.
 * bind looks up the seven children by ID and returns a binding only when all of them are present.
 * Otherwise it throws a NullPointerException that names the first missing ID.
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
public final class ItemHomeContainerSessionVerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final ImageView tag;

  @NonNull
  public final ImageView xmTag;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  private ItemHomeContainerSessionVerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout titleLayout, @NonNull ImageView tag, @NonNull ImageView xmTag,
      @NonNull SimpleDraweeView cover, @NonNull TextView content, @NonNull TextView count,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.tag = tag;
    this.xmTag = xmTag;
    this.cover = cover;
    this.content = content;
    this.count = count;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeContainerSessionVerBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried. For example, if iv_xm_tag is absent, the break leaves id at
    // R.id.iv_xm_tag and the message names it.
    int id;
    missingId: {
      id = R.id.fl_title;
      FrameLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // tag and xmTag are two distinct views, and the layout must contain both for bind to
      // succeed.
      id = R.id.iv_tag;
      ImageView tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.iv_xm_tag;
      ImageView xmTag = rootView.findViewById(id);
      if (xmTag == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ItemHomeContainerSessionVerBinding((ConstraintLayout) rootView, titleLayout, tag,
          xmTag, cover, content, count, title);
    }
    // Converts the numeric ID into its resource name, so the message points to the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
