/*
 * Binds an inflated view tree whose root is a ConstraintLayout to typed fields for five children,
 * including a Fresco SimpleDraweeView cover and an AttributeView. The constructor is private, so
 * the static bind is the only way in: it finds every child by ID and then constructs the binding,
 * or throws if any child is absent.
 */
package com.rendalor.cn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 说明：精练_课程类型_内层item
 */
public final class ItemPracticeRecommendListInnerBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final ImageView tagView;

  public final SimpleDraweeView coverView;

  public final TextView subtitleView;

  public final TextView titleView;

  public final AttributeView maskingView;

  private ItemPracticeRecommendListInnerBinding(ConstraintLayout rootView,
      ImageView tagView, SimpleDraweeView coverView,
      TextView subtitleView, TextView titleView,
      AttributeView maskingView) {
    this.rootLayout = rootView;
    this.tagView = tagView;
    this.coverView = coverView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.maskingView = maskingView;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  /**
   * The labeled block acts as an early exit: each null lookup breaks out with id still set to the
   * ID that failed. For example, if tv_subtitle is absent, the tag and cover lookups succeed, the
   * block exits at the third check, and the message names the tv_subtitle resource.
   */
  public static ItemPracticeRecommendListInnerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_tag;
      ImageView tagView = (ImageView) rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.sdv_cover;
      SimpleDraweeView coverView = (SimpleDraweeView) rootView.findViewById(id);
      if (coverView == null) {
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

      id = R.id.view_masking;
      AttributeView maskingView = (AttributeView) rootView.findViewById(id);
      if (maskingView == null) {
        break missingId;
      }

      return new ItemPracticeRecommendListInnerBinding((ConstraintLayout) rootView, tagView,
          coverView, subtitleView, titleView, maskingView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
