/*
 * Maps an inflated layout with a ConstraintLayout root to four typed children: a SimpleDraweeView
 * cover, an AttributeTextView category and two TextViews. bind is the single entry point: it looks
 * up each child, and the private constructor runs only once every lookup has succeeded.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemRecentlyPracticeInnerBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final SimpleDraweeView coverView;

  public final AttributeTextView categoryView;

  public final TextView subtitleView;

  public final TextView titleView;

  private ItemRecentlyPracticeInnerBinding(ConstraintLayout rootView,
      SimpleDraweeView coverView, AttributeTextView categoryView,
      TextView subtitleView, TextView titleView) {
    this.rootLayout = rootView;
    this.coverView = coverView;
    this.categoryView = categoryView;
    this.subtitleView = subtitleView;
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
   * Each lookup sets id before calling findViewById, so a break leaves id pointing at the absent
   * view. For example, if tv_category is missing, the cover is found, the block exits on the
   * second check, and the exception names tv_category. A view of the wrong type fails its cast
   * with ClassCastException.
   */
  public static ItemRecentlyPracticeInnerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.sdv_cover;
      SimpleDraweeView coverView = (SimpleDraweeView) rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.tv_category;
      AttributeTextView categoryView = (AttributeTextView) rootView.findViewById(id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitleView = (TextView) rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemRecentlyPracticeInnerBinding((ConstraintLayout) rootView, coverView,
          categoryView, subtitleView, titleView);
    }
    // Converts the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
