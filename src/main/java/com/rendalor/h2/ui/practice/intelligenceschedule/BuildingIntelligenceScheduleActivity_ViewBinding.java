/*
 * Looks up seven views of the activity's layout by id, stores them in its fields, and clears those
 * fields again on request. The constructor must run after the layout is in place under source,
 * because every lookup is required. unbind is the matching teardown and may run only once per
 * instance.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;

public class BuildingIntelligenceScheduleActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. Set to null on unbind, which is also how a second unbind
   * call is detected.
   */
  private BuildingIntelligenceScheduleActivity target;

  @UiThread
  public BuildingIntelligenceScheduleActivity_ViewBinding(
      BuildingIntelligenceScheduleActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is missing from
    // source or the view is not of the given class. A layout change that drops or retypes one of
    // these views therefore fails here, not later.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'mBtnReload'", Button.class);
    target.mSdvLoading = Utils.findRequiredViewAsType(source, R.id.sdv_loading, "field 'mSdvLoading'", SimpleDraweeView.class);
    target.mTvDote = Utils.findRequiredViewAsType(source, R.id.tv_dote, "field 'mTvDote'", TextView.class);
    target.mClLoading = Utils.findRequiredViewAsType(source, R.id.cl_loading, "field 'mClLoading'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildingIntelligenceScheduleActivity target = this.target;
    // A second call finds target null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mLlError = null;
    target.mBtnReload = null;
    target.mSdvLoading = null;
    target.mTvDote = null;
    target.mClLoading = null;
  }
}
