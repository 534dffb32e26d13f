/*
 * Copies seven views from the inflated teaching layout into TeachingFragment's fields;
 * ButterKnife's helpers throw if an id is missing or a view has the wrong type. unbind reverses
 * this by nulling every field and its own target.
 */
package com.rendalor.h2.ui.teaching;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;

public class TeachingFragment_ViewBinding implements Unbinder {
  private TeachingFragment target;

  @UiThread
  public TeachingFragment_ViewBinding(TeachingFragment target, View source) {
    this.target = target;

    // The search entry is looked up with findRequiredView and no type check because its field is a
    // plain View.
    target.mViewSearch = Utils.findRequiredView(source, R.id.view_search, "field 'mViewSearch'");
    target.mIvAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'mIvAudio'", ImageView.class);
    target.mIvAudioPoint = Utils.findRequiredViewAsType(source, R.id.iv_audio_point, "field 'mIvAudioPoint'", ImageView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mTabStrip = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'mTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mLlTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'mLlTab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeachingFragment target = this.target;
    // A cleared target means unbind has already run, so a second call fails here rather than
    // silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewSearch = null;
    target.mIvAudio = null;
    target.mIvAudioPoint = null;
    target.mTvSearch = null;
    target.mTabStrip = null;
    target.mViewPager = null;
    target.mLlTab = null;
  }
}
