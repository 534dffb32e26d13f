/*
 * Wraps the inflated activity_yoga_plan layout, whose root is a CoordinatorLayout, and holds a
 * typed reference to each of its required child views. Callers either use one of the two inflate
 * methods, which both end in bind, or pass an already inflated view to bind directly. bind
 * resolves every view by id in a fixed order, binds the two included layouts through their own
 * binding classes, and throws on the first id it cannot find. The result is a binding whose fields
 * are all set.
 */
package com.rendalor.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.h2.ui.course.plan.YogaPlanBottomView;
import com.rendalor.h2.widget.PlanSessionNewGuideView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityYogaPlanBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind fills it by casting the view it was
   * given, so it is the same object as coordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout popLayout;

  @NonNull
  public final ConstraintLayout videoContainerLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it refers to the same
   * CoordinatorLayout as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final Guideline guideLayout;

  /**
   * Declared as a plain View, so callers needing a more specific type must cast it themselves.
   */
  @NonNull
  public final View guideLayout2;

  /**
   * Binding for the included header layout, built by IncludeYogaPlanHeaderBinding.bind on the view
   * found under R.id.header rather than holding that view directly.
   */
  @NonNull
  public final IncludeYogaPlanHeaderBinding header;

  /**
   * Binding for the layout included under R.id.include_growth, produced the same way as header
   * through MenuGrowthValueViewBinding.bind.
   */
  @NonNull
  public final MenuGrowthValueViewBinding includeGrowth;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivPop;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivVideoBack;

  @NonNull
  public final ImageView ivWechatDiversion;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final YogaPlanBottomView planBottomView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SimpleDraweeView sdvWechatDiversionTips;

  @NonNull
  public final PagerSlidingTabStrip tabStrip;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AttributeTextView tvPop;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final PlanSessionNewGuideView viewNewGuide;

  /**
   * Private, so instances come only from bind, which calls it after every required view has been
   * found; it just stores the references it is given.
   */
  private ActivityYogaPlanBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout popLayout,
      @NonNull ConstraintLayout videoContainerLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull Guideline guideLayout,
      @NonNull View guideLayout2, @NonNull IncludeYogaPlanHeaderBinding header,
      @NonNull MenuGrowthValueViewBinding includeGrowth, @NonNull ImageView ivBack,
      @NonNull ImageView ivMore, @NonNull ImageView ivPop, @NonNull ImageView ivShare,
      @NonNull ImageView ivVideoBack, @NonNull ImageView ivWechatDiversion,
      @NonNull LinearLayout llTab, @NonNull YogaPlanBottomView planBottomView,
      @NonNull RecyclerView recyclerView, @NonNull SimpleDraweeView sdvWechatDiversionTips,
      @NonNull PagerSlidingTabStrip tabStrip, @NonNull Toolbar toolbar,
      @NonNull AttributeTextView tvPop, @NonNull TextView tvTitle,
      @NonNull FrameLayout videoContainer, @NonNull PlanSessionNewGuideView viewNewGuide) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.popLayout = popLayout;
    this.videoContainerLayout = videoContainerLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.guideLayout = guideLayout;
    this.guideLayout2 = guideLayout2;
    this.header = header;
    this.includeGrowth = includeGrowth;
    this.ivBack = ivBack;
    this.ivMore = ivMore;
    this.ivPop = ivPop;
    this.ivShare = ivShare;
    this.ivVideoBack = ivVideoBack;
    this.ivWechatDiversion = ivWechatDiversion;
    this.llTab = llTab;
    this.planBottomView = planBottomView;
    this.recyclerView = recyclerView;
    this.sdvWechatDiversionTips = sdvWechatDiversionTips;
    this.tabStrip = tabStrip;
    this.toolbar = toolbar;
    this.tvPop = tvPop;
    this.tvTitle = tvTitle;
    this.videoContainer = videoContainer;
    this.viewNewGuide = viewNewGuide;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, meeting the ViewBinding contract.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attachment, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static ActivityYogaPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, since the root is then added to it
   * with addView.
   */
  @NonNull
  public static ActivityYogaPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment because inflating with attachment would return the parent
    // instead of the layout root that bind needs; a given parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_yoga_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child of rootView by id and builds the binding; rootView must be a
   * CoordinatorLayout containing every required id, or a ClassCastException or
   * NullPointerException follows.
   */
  @NonNull
  public static ActivityYogaPlanBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labeled block: every lookup failure breaks out of it with id still holding the id just
    // tried, and the only normal exit is the return at its end.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_pop;
      ConstraintLayout popLayout = rootView.findViewById(id);
      if (popLayout == null) {
        break missingId;
      }

      id = R.id.cl_video_container;
      ConstraintLayout videoContainerLayout = rootView.findViewById(id);
      if (videoContainerLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // The root is cast without any lookup, so a root of another type fails here with
      // ClassCastException before the later ids are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.guide_layout;
      Guideline guideLayout = rootView.findViewById(id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guide_layout_2;
      View guideLayout2 = rootView.findViewById(id);
      if (guideLayout2 == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The included header is bound right away, before the remaining ids are checked, so any
      // failure inside that call surfaces first.
      IncludeYogaPlanHeaderBinding binding_header = IncludeYogaPlanHeaderBinding.bind(header);

      id = R.id.include_growth;
      View includeGrowth = rootView.findViewById(id);
      if (includeGrowth == null) {
        break missingId;
      }
      MenuGrowthValueViewBinding binding_includeGrowth = MenuGrowthValueViewBinding.bind(includeGrowth);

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

      id = R.id.iv_pop;
      ImageView ivPop = rootView.findViewById(id);
      if (ivPop == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_video_back;
      ImageView ivVideoBack = rootView.findViewById(id);
      if (ivVideoBack == null) {
        break missingId;
      }

      id = R.id.iv_wechat_diversion;
      ImageView ivWechatDiversion = rootView.findViewById(id);
      if (ivWechatDiversion == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.planBottomView;
      YogaPlanBottomView planBottomView = rootView.findViewById(id);
      if (planBottomView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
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

      id = R.id.tv_pop;
      AttributeTextView tvPop = rootView.findViewById(id);
      if (tvPop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.view_new_guide;
      PlanSessionNewGuideView viewNewGuide = rootView.findViewById(id);
      if (viewNewGuide == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again and passed both as
      // rootView and, through coordinatorLayout, as a public field.
      return new ActivityYogaPlanBinding((CoordinatorLayout) rootView, appBarLayout, popLayout,
          videoContainerLayout, collapsingToolbarLayout, coordinatorLayout, guideLayout, guideLayout2,
          binding_header, binding_includeGrowth, ivBack, ivMore, ivPop, ivShare, ivVideoBack,
          ivWechatDiversion, llTab, planBottomView, recyclerView, sdvWechatDiversionTips,
          tabStrip, toolbar, tvPop, tvTitle, videoContainer, viewNewGuide);
    }
    // Reached only through a break; for example, if iv_more is absent, id still equals
    // R.id.iv_more and the message names it by its full resource name, of the form
    // package:id/iv_more.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that want to detect a layout missing a view must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
