/*
 * Binds the home screen layout to fifteen typed child references under a ConstraintLayout root.
 * These cover the search bar, top bar, notice and sign icons with their point markers, a
 * refreshable list, a bottom view and a state view. Only bind is offered, so the caller must
 * already hold an inflated root of this layout. bind looks the children up in field order and
 * either builds the binding with every reference set or throws a NullPointerException naming the
 * first missing ID.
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
import com.rendalor.cn.widget.loading.YogaStateView;
import com.rendalor.h2.widget.HomeBottomView;
import com.rendalor.h2.widget.YogaRecyclerView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AttributeConstraintLayout clSearch;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final HomeBottomView hbv;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivNoticePoint;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final ImageView ivSignBubble;

  @NonNull
  public final ImageView ivSignPoint;

  @NonNull
  public final YogaRecyclerView recyclerView;

  /**
   * smartRefreshLayout and recyclerView are looked up independently, and the binding does not
   * check that the list sits inside the refresh layout.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final YogaStateView yogaStateView;

  /**
   * Private, so bind is the only way to obtain an instance, and every field it sets has passed a
   * null check.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AttributeConstraintLayout clSearch, @NonNull ConstraintLayout clTop,
      @NonNull FrameLayout flMain, @NonNull HomeBottomView hbv, @NonNull ImageView ivNotice,
      @NonNull ImageView ivNoticePoint, @NonNull ImageView ivSearch, @NonNull ImageView ivSign,
      @NonNull ImageView ivSignBubble, @NonNull ImageView ivSignPoint,
      @NonNull YogaRecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull TextView tvSearch, @NonNull TextView tvSign, @NonNull YogaStateView yogaStateView) {
    this.rootView = rootView;
    this.clSearch = clSearch;
    this.clTop = clTop;
    this.flMain = flMain;
    this.hbv = hbv;
    this.ivNotice = ivNotice;
    this.ivNoticePoint = ivNoticePoint;
    this.ivSearch = ivSearch;
    this.ivSign = ivSign;
    this.ivSignBubble = ivSignBubble;
    this.ivSignPoint = ivSignPoint;
    this.recyclerView = recyclerView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvSearch = tvSearch;
    this.tvSign = tvSign;
    this.yogaStateView = yogaStateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id first, then searches rootView and its descendants; a null result breaks
    // out with id still naming that view. For example, if iv_sign is absent, the exception names
    // iv_sign and the seven lookups after it never run.
    missingId: {
      id = R.id.cl_search;
      AttributeConstraintLayout clSearch = rootView.findViewById(id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.fl_main;
      FrameLayout flMain = rootView.findViewById(id);
      if (flMain == null) {
        break missingId;
      }

      id = R.id.hbv;
      HomeBottomView hbv = rootView.findViewById(id);
      if (hbv == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      ImageView ivNotice = rootView.findViewById(id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.iv_notice_point;
      ImageView ivNoticePoint = rootView.findViewById(id);
      if (ivNoticePoint == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_sign;
      ImageView ivSign = rootView.findViewById(id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.iv_sign_bubble;
      ImageView ivSignBubble = rootView.findViewById(id);
      if (ivSignBubble == null) {
        break missingId;
      }

      id = R.id.iv_sign_point;
      ImageView ivSignPoint = rootView.findViewById(id);
      if (ivSignPoint == null) {
        break missingId;
      }

      // Typed as YogaRecyclerView, so the view with this ID must be that class or a subclass.
      // Otherwise the assignment from the generic findViewById throws ClassCastException here.
      id = R.id.recycler_view;
      YogaRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.yoga_state_view;
      YogaStateView yogaStateView = rootView.findViewById(id);
      if (yogaStateView == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a ConstraintLayout itself, not merely to
      // contain one.
      return new FragmentHomeBinding((ConstraintLayout) rootView, clSearch, clTop, flMain, hbv,
          ivNotice, ivNoticePoint, ivSearch, ivSign, ivSignBubble, ivSignPoint, recyclerView,
          smartRefreshLayout, tvSearch, tvSign, yogaStateView);
    }
    // getResourceName converts the numeric ID to its resource name for the message, so a
    // maintainer sees which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
