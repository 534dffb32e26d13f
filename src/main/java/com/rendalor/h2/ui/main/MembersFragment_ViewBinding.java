/*
 * Looks up fourteen views of a MembersFragment, from the refresh layout and collapsing app bar
 * through the banner, profile views and list, and stores each in the fragment's fields; unbind
 * nulls them all. Every lookup is required, so a layout missing any id, or holding a view of the
 * wrong class, makes construction throw IllegalStateException and leaves only the earlier fields
 * set. unbind works once per binding and throws on a second call.
 */
package com.rendalor.h2.ui.main;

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
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MembersFragment_ViewBinding implements Unbinder {
  private MembersFragment target;

  @UiThread
  public MembersFragment_ViewBinding(MembersFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    // toolbar must be a com.rendalor.h2.widget.Toolbar, and a view of another Toolbar class fails
    // the type check.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mIvNoBanner = Utils.findRequiredViewAsType(source, R.id.iv_no_banner, "field 'mIvNoBanner'", ImageView.class);
    // The banner view and the no-banner image are both required, so the layout must contain both
    // ids together.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
    target.mIvBannerLeft = Utils.findRequiredViewAsType(source, R.id.iv_banner_left, "field 'mIvBannerLeft'", ImageView.class);
    target.mIvBannerRight = Utils.findRequiredViewAsType(source, R.id.iv_banner_right, "field 'mIvBannerRight'", ImageView.class);
    // mView is taken as a plain View without a class check, so any view type under the view id is
    // accepted.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // tv_vip must be an AttributeTextView or a subclass; a plain TextView fails the cast check.
    target.mTvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'mTvVip'", AttributeTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target into a local before clearing this.target lets the method mark the binding
    // cleared and still reach the fragment's fields.
    MembersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mIvNoBanner = null;
    target.mBannerView = null;
    target.mIvBannerLeft = null;
    target.mIvBannerRight = null;
    target.mView = null;
    target.mSdvAvatar = null;
    target.mTvNickname = null;
    target.mTvDesc = null;
    target.mTvVip = null;
    target.mRecyclerView = null;
  }
}
