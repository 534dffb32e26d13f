/*
 * Binds BadgeListDialog's eleven view fields, including a ViewPager and a BannerIndicator, from a
 * supplied root view, and clears them on unbind. Fields are assigned directly from this class, so
 * none of them can be private in the dialog. Renaming a field or a layout id means changing the
 * matching line here as well.
 */
package com.rendalor.h2.ui.badge.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.ui.widget.AttributeTextView;

public class BadgeListDialog_ViewBinding implements Unbinder {
  /**
   * Stores the dialog so unbind can reach its fields; it is set to null on unbind to mark the
   * bindings as released.
   */
  private BadgeListDialog target;

  @UiThread
  public BadgeListDialog_ViewBinding(BadgeListDialog target, View source) {
    this.target = target;

    // All eleven lookups are required. The first id not found under source, or found with an
    // incompatible class, aborts construction with IllegalStateException, and fields assigned
    // before it keep their values.
    target.mFlGuide = Utils.findRequiredViewAsType(source, R.id.fl_guide, "field 'mFlGuide'", FrameLayout.class);
    target.mIvGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'mIvGuide'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", BannerIndicator.class);
    target.mTvBirthdayTips = Utils.findRequiredViewAsType(source, R.id.tv_birthday_tips, "field 'mTvBirthdayTips'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", AttributeTextView.class);
    target.mTvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvAll'", AttributeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeListDialog target = this.target;
    // A second call to unbind lands here because the reference was already cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlGuide = null;
    target.mIvGuide = null;
    target.mIvBack = null;
    target.mViewPager = null;
    target.mTvName = null;
    target.mTvDesc = null;
    target.mTvTime = null;
    target.mBannerIndicator = null;
    target.mTvBirthdayTips = null;
    target.mTvShare = null;
    target.mTvAll = null;
  }
}
