/*
 * Looks up TeacherWithYouFragment's banner, tab strip, view pager and app bar by id when the
 * object is created, and sets them to null on unbind. findRequiredViewAsType throws if an id is
 * missing or has the wrong type. Since target is cleared on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.rendalor.cn.module.course.yogaschool;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerView;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;

public class TeacherWithYouFragment_ViewBinding implements Unbinder {
  private TeacherWithYouFragment target;

  @UiThread
  public TeacherWithYouFragment_ViewBinding(TeacherWithYouFragment target, View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", BannerView.class);
    target.mPstsTab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'mPstsTab'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherWithYouFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mPstsTab = null;
    target.mViewPager = null;
    target.mAppBarLayout = null;
  }
}
