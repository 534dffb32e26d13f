/*
 * Connects the coach profile screen's fields to views found under a root view, and later
 * disconnects them. The constructor looks up eleven views by resource id and stores each one
 * straight into a field of the activity. After that, the activity reads its own fields and does
 * not search the view tree again. unbind() reverses this by clearing the same eleven fields, and
 * it may be called only once.
 */
package com.rendalor.cn.module.course.kol;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the activity between construction and unbind(); a null value means the bindings have
 * already been cleared.
 */
public class CoachProfileActivity_ViewBinding implements Unbinder {
  private CoachProfileActivity target;

  /**
   * The source view must already contain every id listed below, so it has to be inflated before
   * this constructor runs.
   */
  @UiThread
  public CoachProfileActivity_ViewBinding(CoachProfileActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException, with the quoted field
    // name in the message, if the id is absent or the view is of another type.
    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvProfile = Utils.findRequiredViewAsType(source, R.id.tv_profile, "field 'mTvProfile'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mRvSession = Utils.findRequiredViewAsType(source, R.id.rv_session, "field 'mRvSession'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // If any lookup throws, the fields set before it stay filled and the caller never gets this
    // Unbinder.
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachProfileActivity target = this.target;
    // A second call lands here because this.target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbind().
    target.mSdvCover = null;
    target.mSdvAvatar = null;
    target.mTvName = null;
    target.mTvTitle = null;
    target.mTvProfile = null;
    target.mLlContent = null;
    target.mRvSession = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mVideoContainer = null;
  }
}
