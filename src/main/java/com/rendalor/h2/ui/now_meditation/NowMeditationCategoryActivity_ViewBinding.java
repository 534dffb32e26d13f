/*
 * Attaches the views of a NowMeditationCategoryActivity screen to the activity's fields and later
 * detaches them. The constructor searches source for the cover image, title, description, toolbar,
 * collapsing toolbar, app bar and list, casting each to its declared class. unbind then nulls
 * those seven fields and forgets the activity. The constructor has to run on the UI thread, as
 * marked, before the activity uses the fields, and unbind can run only once.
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

public class NowMeditationCategoryActivity_ViewBinding implements Unbinder {
  private NowMeditationCategoryActivity target;

  @UiThread
  public NowMeditationCategoryActivity_ViewBinding(NowMeditationCategoryActivity target,
      View source) {
    this.target = target;

    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'mSdvCover'", SimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    // Toolbar here is the app's own widget class, not the platform toolbar, so the view with id
    // toolbar must be of that type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NowMeditationCategoryActivity target = this.target;
    // Reaching this line with a null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvCover = null;
    target.mTvTitle = null;
    target.mTvDescribe = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
  }
}
