/*
 * Connects a CommunityFragment to the search icon, tab strip, pager and create-topic button in its
 * inflated view, and later releases them through unbind. The four lookups run in order on the UI
 * thread, and each throws IllegalStateException if its id is missing or the view is of another
 * class. unbind may be called once, after which the fragment's fields are null.
 */
package com.rendalor.h2.ui.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mIvSearch'", ImageView.class);
    target.mPstsTab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'mPstsTab'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mBtnCreateTopic = Utils.findRequiredViewAsType(source, R.id.btn_create_topic, "field 'mBtnCreateTopic'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSearch = null;
    target.mPstsTab = null;
    target.mViewPager = null;
    target.mBtnCreateTopic = null;
  }
}
