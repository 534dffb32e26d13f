/*
 * Binds an already inflated view tree to typed references for five child views under a
 * ConstraintLayout root. The static bind looks up each child by resource ID. Only when all five
 * are found does it call the private constructor, which stores them in final fields; otherwise it
 * throws. getRoot and getRootLayout return the same root.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.HorizontalRecyclerView;

/**
 * 说明：精练_推荐
 */
public final class ItemPracticeIntensiveVideoBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final ImageView arrowsView;

  public final HorizontalRecyclerView recyclerView;

  public final View spaceFeedback;

  public final TextView descView;

  public final TextView titleView;

  private ItemPracticeIntensiveVideoBinding(ConstraintLayout rootView,
      ImageView arrowsView, HorizontalRecyclerView recyclerView,
      View spaceFeedback, TextView descView, TextView titleView) {
    this.rootLayout = rootView;
    this.arrowsView = arrowsView;
    this.recyclerView = recyclerView;
    this.spaceFeedback = spaceFeedback;
    this.descView = descView;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * Lookups run in field order and stop at the first missing ID. Because id always holds the ID of
   * the view just searched, after a break it names the missing one. A child that is present but of
   * another type, or a root that is not a ConstraintLayout, fails its cast with ClassCastException
   * instead.
   */
  public static ItemPracticeIntensiveVideoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_arrows;
      ImageView arrowsView = (ImageView) rootView.findViewById(id);
      if (arrowsView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      HorizontalRecyclerView recyclerView = (HorizontalRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space_feedback;
      View spaceFeedback = rootView.findViewById(id);
      if (spaceFeedback == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descView = (TextView) rootView.findViewById(id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemPracticeIntensiveVideoBinding((ConstraintLayout) rootView, arrowsView,
          recyclerView, spaceFeedback, descView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
