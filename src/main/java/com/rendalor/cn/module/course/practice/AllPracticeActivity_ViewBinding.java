/*
 * Binds twelve views of an AllPracticeActivity by id from the given source view, among them its
 * toolbar, app bar, tab strip, pager, two RecyclerViews and a banner. unbind sets all twelve
 * fields back to null. The constructor must finish on the UI thread before the activity touches
 * these fields, and unbind may run only once per binder.
 */
package com.rendalor.cn.module.course.practice;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.cn.widget.ViewPager.SafetyViewPager;
import com.rendalor.h2.widget.Toolbar;

public class AllPracticeActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binder as spent.
   */
  private AllPracticeActivity target;

  @UiThread
  public AllPracticeActivity_ViewBinding(AllPracticeActivity target, View source) {
    this.target = target;

    target.mIvFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'mIvFilter'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Two separate RecyclerViews are bound: this one under recyclerView and mSortRecyclerView
    // under recycler_view_sort. Swapping the two ids would still pass the type check.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvAdvancedFilter = Utils.findRequiredViewAsType(source, R.id.tv_advanced_filter, "field 'mTvAdvancedFilter'", TextView.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.tabStrip, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SafetyViewPager.class);
    target.mClTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'mClTop'", ConstraintLayout.class);
    // mLine and mViewSpace use the untyped lookup, so any View type under these ids is accepted
    // and only a missing id fails.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mSortRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_sort, "field 'mSortRecyclerView'", RecyclerView.class);
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllPracticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the activity must not read them after
    // unbind.
    target.mIvFilter = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mTvAdvancedFilter = null;
    target.mTabStrip = null;
    target.mAppBarLayout = null;
    target.mViewPager = null;
    target.mClTop = null;
    target.mLine = null;
    target.mSortRecyclerView = null;
    target.mViewSpace = null;
    target.mBannerView = null;
  }
}
