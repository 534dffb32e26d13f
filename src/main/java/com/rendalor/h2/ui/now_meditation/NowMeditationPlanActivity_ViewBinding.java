/*
 * Binds the views of a NowMeditationPlanActivity screen: cover, title, time, description, toolbar,
 * collapsing toolbar, app bar, list and the tv_remind_vip text. The constructor resolves all nine
 * by id under source and assigns them to the activity. unbind clears the activity reference first
 * and then nulls the same nine fields, so the activity stops holding these views through them. The
 * constructor runs on the UI thread only, and unbind runs at most once.
 */
package com.rendalor.h2.ui.now_meditation;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

public class NowMeditationPlanActivity_ViewBinding implements Unbinder {
  private NowMeditationPlanActivity target;

  @UiThread
  public NowMeditationPlanActivity_ViewBinding(NowMeditationPlanActivity target, View source) {
    this.target = target;

    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // This lookup comes last, so it is reached only when all eight earlier ids resolved to the
    // expected types.
    target.mTvRemindVip = Utils.findRequiredViewAsType(source, R.id.tv_remind_vip, "field 'mTvRemindVip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationPlanActivity target = this.target;
    // Guards against a repeated unbind: after the first call target is null, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvCover = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvDescribe = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mTvRemindVip = null;
  }
}
