/*
 * Binds a ConstraintLayout view with a HorizontalRecyclerView, a SimpleDraweeView and two
 * TextViews found by ID, and exposes the root a second time as containerLayout. bind is the only
 * entry point and needs a view that was inflated elsewhere. It casts the root before any lookup,
 * then resolves the children in order and throws, naming the first one not found.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HorizontalRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class IncludeKolTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final HorizontalRecyclerView rvCategory;

  @NonNull
  public final SimpleDraweeView sdvTag;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  private IncludeKolTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull HorizontalRecyclerView rvCategory,
      @NonNull SimpleDraweeView sdvTag, @NonNull TextView tvMore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.rvCategory = rvCategory;
    this.sdvTag = sdvTag;
    this.tvMore = tvMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The returned binding's rootView and containerLayout refer to the same object, so changes made
   * through either field affect one view. Because the cast comes before the labeled block, a root
   * that is not a ConstraintLayout fails with ClassCastException even when every child ID is
   * present.
   */
  @NonNull
  public static IncludeKolTitleBinding bind(@NonNull View rootView) {
    // The root view itself also serves as the container layout.
    ConstraintLayout containerLayout = (ConstraintLayout) rootView;

    int id;
    // Only the four looked-up children can lead to the missing-view path; containerLayout cannot
    // be absent, since it is taken from the root itself.
    missingId: {
      id = R.id.rv_category;
      HorizontalRecyclerView rvCategory = rootView.findViewById(R.id.rv_category);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.sdv_tag;
      SimpleDraweeView sdvTag = rootView.findViewById(R.id.sdv_tag);
      if (sdvTag == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = rootView.findViewById(R.id.tv_more);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      return new IncludeKolTitleBinding((ConstraintLayout) rootView, containerLayout, rvCategory,
          sdvTag, tvMore, tvTitle);
    }
    // id holds whichever of rv_category, sdv_tag, tv_more or tv_title was checked last, which is
    // the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
