/*
 * Fills a CustomServiceMainActivity's view fields (toolbar, refresh layout, avatar, welcome texts,
 * view flipper, three recycler views, a "more" text and the app bar) from the view tree given as
 * source, and also loads a string array into mWelcomeDesc. unbind nulls each view field and the
 * binding's own reference, after which a second call throws.
 */
package com.rendalor.h2.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomServiceMainActivity_ViewBinding implements Unbinder {
  private CustomServiceMainActivity target;

  @UiThread
  public CustomServiceMainActivity_ViewBinding(CustomServiceMainActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvWelcomeTxt = Utils.findRequiredViewAsType(source, R.id.tv_welcome_txt, "field 'mTvWelcomeTxt'", TextView.class);
    target.mTvWelcomeDesc = Utils.findRequiredViewAsType(source, R.id.tv_welcome_desc, "field 'mTvWelcomeDesc'", TextView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    // Field names and ids differ here: mRvCategory reads rv_class, mTvCategoryMore reads
    // tv_class_more and, below, mRvContact reads rv_guide, so a rename on either side needs a
    // search on both names.
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rv_class, "field 'mRvCategory'", RecyclerView.class);
    target.mTvCategoryMore = Utils.findRequiredViewAsType(source, R.id.tv_class_more, "field 'mTvCategoryMore'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'mRvQuestion'", RecyclerView.class);
    target.mRvContact = Utils.findRequiredViewAsType(source, R.id.rv_guide, "field 'mRvContact'", RecyclerView.class);
    // The array comes from the resources of source's context, so it follows that context's
    // configuration such as locale; a missing array makes getStringArray throw
    // Resources.NotFoundException.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mWelcomeDesc = res.getStringArray(R.array.custom_service_welcome_desc);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomServiceMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mWelcomeDesc is left as it is here, because unbind clears only the view fields.
    target.mToolbar = null;
    target.mSmartRefreshLayout = null;
    target.mSdvAvatar = null;
    target.mTvWelcomeTxt = null;
    target.mTvWelcomeDesc = null;
    target.mViewFlipper = null;
    target.mRvCategory = null;
    target.mTvCategoryMore = null;
    target.mAppBarLayout = null;
    target.mRvQuestion = null;
    target.mRvContact = null;
  }
}
