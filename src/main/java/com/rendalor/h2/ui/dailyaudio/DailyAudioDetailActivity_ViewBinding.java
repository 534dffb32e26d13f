/*
 * Binds a DailyAudioDetailActivity's header views (banner, toolbar with share icon, collapsing
 * toolbar and app bar) along with its pinned-header list and the subscribe, special-column,
 * play-order and share controls, reading each from the view tree given as source. The constructor
 * sets every field before the activity can use them, and unbind undoes this by nulling the same
 * twelve fields, after which the activity must not touch them.
 */
package com.rendalor.h2.ui.dailyaudio;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.h2.components.pinnedheader.PinnedHeaderRecyclerView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeButton;
import com.rendalor.ui.widget.AttributeTextView;

public class DailyAudioDetailActivity_ViewBinding implements Unbinder {
  private DailyAudioDetailActivity target;

  @UiThread
  public DailyAudioDetailActivity_ViewBinding(DailyAudioDetailActivity target, View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mBannerView'", BannerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The list must be a PinnedHeaderRecyclerView, not just any RecyclerView, for the type check
    // to pass.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PinnedHeaderRecyclerView.class);
    // mBtnSubscribe and mTvSubscribe are two separate views with ids btn_subscribe and
    // tv_subscribe, so the layout must declare both.
    target.mBtnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'mBtnSubscribe'", AttributeButton.class);
    // This and the next two text views must be AttributeTextView instances; a plain TextView under
    // these ids throws IllegalStateException at bind time.
    target.mTvSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'mTvSubscribe'", AttributeTextView.class);
    target.mTvSpecialColumn = Utils.findRequiredViewAsType(source, R.id.tv_special_column, "field 'mTvSpecialColumn'", AttributeTextView.class);
    target.mTvPlayOrder = Utils.findRequiredViewAsType(source, R.id.tv_play_order, "field 'mTvPlayOrder'", AttributeTextView.class);
    target.mLlSpecialColumn = Utils.findRequiredViewAsType(source, R.id.ll_special_column, "field 'mLlSpecialColumn'", LinearLayout.class);
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyAudioDetailActivity target = this.target;
    // Nulling the field before clearing views means a repeated unbind throws rather than clearing
    // the target twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mToolbar = null;
    target.mIvShare = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mBtnSubscribe = null;
    target.mTvSubscribe = null;
    target.mTvSpecialColumn = null;
    target.mTvPlayOrder = null;
    target.mLlSpecialColumn = null;
    target.mLlShare = null;
  }
}
