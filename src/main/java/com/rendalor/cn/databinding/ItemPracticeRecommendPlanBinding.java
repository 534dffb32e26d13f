/*
 * Builds a typed view holder for a layout with a ConstraintLayout root, three ImageView tags, a
 * SimpleDraweeView cover and three TextViews. Callers either inflate the layout from resources
 * through inflate, which hands the new root to bind, or pass an existing root to bind directly.
 * bind finds all seven children by ID before the private constructor stores them, so a returned
 * binding never holds a null view.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 说明：精练_课程类型_计划
 */
public final class ItemPracticeRecommendPlanBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final ImageView newPlanTagView;

  public final ImageView tagView;

  public final ImageView xmTagView;

  public final SimpleDraweeView coverView;

  public final TextView contentView;

  public final TextView countView;

  public final TextView titleView;

  private ItemPracticeRecommendPlanBinding(ConstraintLayout rootView,
      ImageView newPlanTagView, ImageView tagView, ImageView xmTagView,
      SimpleDraweeView coverView, TextView contentView,
      TextView countView, TextView titleView) {
    this.rootLayout = rootView;
    this.newPlanTagView = newPlanTagView;
    this.tagView = tagView;
    this.xmTagView = xmTagView;
    this.coverView = coverView;
    this.contentView = contentView;
    this.countView = countView;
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
   * Inflates with attachToParent false so the parent only supplies layout parameters, then adds
   * the root by hand when asked. parent must be non-null when attachToParent is true, or addView
   * throws NullPointerException.
   */
  public static ItemPracticeRecommendPlanBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_practice_recommend_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, from iv_new_plan_tag through tv_title, and stop at the first null.
   * The label block lets every failure share one throw, which reports the ID held in id at that
   * moment.
   */
  public static ItemPracticeRecommendPlanBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_new_plan_tag;
      ImageView newPlanTagView = (ImageView) rootView.findViewById(id);
      if (newPlanTagView == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView tagView = (ImageView) rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.iv_xm_tag;
      ImageView xmTagView = (ImageView) rootView.findViewById(id);
      if (xmTagView == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView coverView = (SimpleDraweeView) rootView.findViewById(id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentView = (TextView) rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView countView = (TextView) rootView.findViewById(id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemPracticeRecommendPlanBinding((ConstraintLayout) rootView, newPlanTagView,
          tagView, xmTagView, coverView, contentView, countView, titleView);
    }
    // Resolves the failing numeric ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
