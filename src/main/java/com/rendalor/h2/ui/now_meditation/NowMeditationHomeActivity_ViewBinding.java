/*
 * Links a NowMeditationHomeActivity to its layout's banner, toolbar, rating and list views. The
 * constructor looks each of the nine views up by id in source and stores it on the activity, cast
 * to its field type. unbind reverses this by clearing the activity reference and setting each of
 * those nine fields to null. The activity must not read these fields before construction or after
 * unbind, and a second unbind call throws.
 */
package com.rendalor.h2.ui.now_meditation;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.RateView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

public class NowMeditationHomeActivity_ViewBinding implements Unbinder {
  private NowMeditationHomeActivity target;

  @UiThread
  public NowMeditationHomeActivity_ViewBinding(NowMeditationHomeActivity target, View source) {
    this.target = target;

    // Lookups happen in field order, so the first missing or mistyped id aborts construction and
    // leaves the fields after it unset.
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mSdvBanner = Utils.findRequiredViewAsType(source, R.id.sdv_banner, "field 'mSdvBanner'", SimpleDraweeView.class);
    target.mTvBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_banner_title, "field 'mTvBannerTitle'", TextView.class);
    target.mIvBannerXm = Utils.findRequiredViewAsType(source, R.id.iv_banner_xm, "field 'mIvBannerXm'", ImageView.class);
    target.mTvBannerDescribe = Utils.findRequiredViewAsType(source, R.id.tv_banner_describe, "field 'mTvBannerDescribe'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The id tl_rateView must name a RateView, the app's custom widget, for the cast to pass.
    target.mTlRateView = Utils.findRequiredViewAsType(source, R.id.tl_rateView, "field 'mTlRateView'", RateView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationHomeActivity target = this.target;
    // A null target signals that the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbarLayout = null;
    target.mSdvBanner = null;
    target.mTvBannerTitle = null;
    target.mIvBannerXm = null;
    target.mTvBannerDescribe = null;
    target.mToolbar = null;
    target.mTlRateView = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
  }
}
