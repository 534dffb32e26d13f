/*
 * Binds the views of a CoordinatorLayout-rooted detail screen, with app bar, collapsing toolbar,
 * tab strip, list and bottom view, to typed final fields. inflate builds the tree from
 * activity_session_detail and passes it to bind; bind can also take an existing tree. bind looks
 * up sixteen views by id in order, wraps the one found as layout_head in a nested
 * IncludeSessionDetailHeaderBinding, and casts the root for coordinatorLayout. It passes
 * everything to the private constructor, or throws for the first id that is absent.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.GrowthValueView;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.ui.course.session.SessionDetailBottomView;
import com.rendalor.h2.widget.PlanSessionNewGuideView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivitySessionDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final SessionDetailBottomView bottomView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Not found by id: bind casts the root into it, so it is the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final GrowthValueView gvvCourse;

  /**
   * A nested binding rather than a view: bind looks up layout_head and passes that view to
   * IncludeSessionDetailHeaderBinding.bind, so the header's views are reached through this field.
   */
  @NonNull
  public final IncludeSessionDetailHeaderBinding headBinding;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWechatDiversion;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RecyclerView rvPolymerize;

  @NonNull
  public final SimpleDraweeView sdvWechatDiversionTips;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final PlanSessionNewGuideView viewNewGuide;

  /**
   * Parameter order differs from field order: headBinding comes after ivWechatDiversion here, not
   * after gvvCourse. The four ImageView parameters can also be swapped without a compile error, so
   * callers must follow this list exactly.
   */
  private ActivitySessionDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull SessionDetailBottomView bottomView,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull GrowthValueView gvvCourse,
      @NonNull ImageView ivBack, @NonNull ImageView ivMore, @NonNull ImageView ivShare,
      @NonNull ImageView ivWechatDiversion, @NonNull IncludeSessionDetailHeaderBinding headBinding,
      @NonNull LinearLayout llTab, @NonNull RecyclerView rvPolymerize,
      @NonNull SimpleDraweeView sdvWechatDiversionTips, @NonNull PagerSlidingTabStrip tabStrip,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull PlanSessionNewGuideView viewNewGuide) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomView = bottomView;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.gvvCourse = gvvCourse;
    this.headBinding = headBinding;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivShare = ivShare;
    this.ivWechatDiversion = ivWechatDiversion;
    this.llTab = llTab;
    this.rvPolymerize = rvPolymerize;
    this.sdvWechatDiversionTips = sdvWechatDiversionTips;
    this.tabStrip = tabStrip;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewNewGuide = viewNewGuide;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout's root; with attachToParent
    // true, parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.activity_session_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionDetailBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by resource name.
    int id;
    // Every null lookup breaks past the return to the throw; views after the failed one are not
    // looked up.
    missingId: {
      id = R.id.appBarLayout;
      // findViewById searches the root and its descendants and returns the first match, so a
      // duplicated id binds only one view.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      SessionDetailBottomView bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException, before any of
      // the later lookups.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.gvv_course;
      GrowthValueView gvvCourse = rootView.findViewById(id);
      if (gvvCourse == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_wechat_diversion;
      ImageView ivWechatDiversion = rootView.findViewById(id);
      if (ivWechatDiversion == null) {
        break missingId;
      }

      // The header is found as a plain View under the id layout_head, so a missing header is
      // reported with that name, not headBinding.
      id = R.id.layout_head;
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      // Runs only once layout_head is found, and before ll_tab is looked up, so any failure from
      // this nested bind surfaces ahead of the later lookups.
      IncludeSessionDetailHeaderBinding headBinding = IncludeSessionDetailHeaderBinding.bind(layoutHead);

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.rv_polymerize;
      RecyclerView rvPolymerize = rootView.findViewById(id);
      if (rvPolymerize == null) {
        break missingId;
      }

      id = R.id.sdv_wechat_diversion_tips;
      SimpleDraweeView sdvWechatDiversionTips = rootView.findViewById(id);
      if (sdvWechatDiversionTips == null) {
        break missingId;
      }

      id = R.id.tab_strip;
      PagerSlidingTabStrip tabStrip = rootView.findViewById(id);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_new_guide;
      PlanSessionNewGuideView viewNewGuide = rootView.findViewById(id);
      if (viewNewGuide == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with headBinding after ivWechatDiversion; the
      // root is passed both as rootView and, through the earlier cast, as coordinatorLayout.
      return new ActivitySessionDetailBinding((CoordinatorLayout) rootView, appBarLayout, bottomView,
          collapsingToolbarLayout, coordinatorLayout, gvvCourse, ivBack, ivMore, ivShare,
          ivWechatDiversion, headBinding, llTab, rvPolymerize, sdvWechatDiversionTips, tabStrip,
          toolbar, tvTitle, viewNewGuide);
    }
    // For example, if tab_strip is absent, id still holds its value, the message ends in
    // id/tab_strip, and toolbar, tv_title and view_new_guide are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
