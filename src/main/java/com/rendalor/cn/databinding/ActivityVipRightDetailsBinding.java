/*
 * Binds the views of layout activity_vip_right_details to final fields: a back button, a title
 * text, a toolbar, a tab strip and a pager. The ConstraintLayout root is stored twice, as
 * rootLayout and as containerLayout. Both inflate overloads end in bind. bind first casts the
 * root, then looks up the five children by id in order and throws a NullPointerException naming
 * the first one missing.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;

public final class ActivityVipRightDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Same instance as rootLayout, so any change made through this field also changes the view that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final AttributeTextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * bind passes the same object as rootView and clContainer; the other parameters all have
   * different types, but their order must still match the call in bind.
   */
  private ActivityVipRightDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivBack,
      @NonNull PagerSlidingTabStrip pstsTab, @NonNull AttributeTextView textView,
      @NonNull Toolbar toolbar, @NonNull NoScrollViewPager viewPager) {
    this.rootLayout = rootView;
    this.containerLayout = clContainer;
    this.backButton = ivBack;
    this.tabStrip = pstsTab;
    this.titleText = textView;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ActivityVipRightDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipRightDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_right_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipRightDetailsBinding bind(@NonNull View rootView) {
    // The root view doubles as the container layout.
    ConstraintLayout clContainer = (ConstraintLayout) rootView;
    // A missing view breaks out of the block and is reported below.
    int id;
    // The cast runs before this block, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any child lookup, and the container itself is never looked up by
    // id.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.psts_tab;
      PagerSlidingTabStrip pstsTab = rootView.findViewById(id);
      if (pstsTab == null) {
        break missingId;
      }

      // titleText comes from id textView and is an AttributeTextView rather than a plain TextView;
      // a view of another class under this id fails with ClassCastException.
      id = R.id.textView;
      AttributeTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityVipRightDetailsBinding(clContainer, clContainer, ivBack,
          pstsTab, textView, toolbar, viewPager);
    }
    // id holds the first of the five lookups that failed, so the message names that view only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
