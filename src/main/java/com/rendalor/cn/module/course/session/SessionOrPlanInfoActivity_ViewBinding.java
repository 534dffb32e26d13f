/*
 * Binds three views of SessionOrPlanInfoActivity into its fields: the app's Toolbar, an
 * AppBarLayout and an HTML5WebView. unbind drops them and may run only once.
 */
package com.rendalor.cn.module.course.session;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.HTML5WebView;
import com.rendalor.h2.widget.Toolbar;

public class SessionOrPlanInfoActivity_ViewBinding implements Unbinder {
  private SessionOrPlanInfoActivity target;

  @UiThread
  public SessionOrPlanInfoActivity_ViewBinding(SessionOrPlanInfoActivity target, View source) {
    this.target = target;

    // This Toolbar is com.rendalor.h2.widget.Toolbar, not the androidx one; the toolbar id must
    // hold that class or the cast check throws.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    // The web view must be the app's HTML5WebView under wv_info.
    target.mWVInfo = Utils.findRequiredViewAsType(source, R.id.wv_info, "field 'mWVInfo'", HTML5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionOrPlanInfoActivity target = this.target;
    // A second unbind throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mWVInfo = null;
  }
}
