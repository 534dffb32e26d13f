/*
 * Binds six views of a CourseSelectionFragment, including a tab strip and pager, from its root
 * view into the fragment's fields, and unbind sets them back to null. All lookups are required and
 * class-checked, so the layout must supply each id with a compatible view or construction throws
 * IllegalStateException.
 */
package com.rendalor.h2.ui.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.NoScrollViewPager;
import com.rendalor.cn.widget.PagerSlidingTabStrip;
import com.rendalor.ui.widget.AttributeTextView;

public class CourseSelectionFragment_ViewBinding implements Unbinder {
  private CourseSelectionFragment target;

  @UiThread
  public CourseSelectionFragment_ViewBinding(CourseSelectionFragment target, View source) {
    this.target = target;

    // tv_search and tv_tips must be AttributeTextView instances or a subclass, not a plain
    // TextView, or the type check fails.
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", AttributeTextView.class);
    target.mIvAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'mIvAudio'", ImageView.class);
    target.mIvAudioPoint = Utils.findRequiredViewAsType(source, R.id.iv_audio_point, "field 'mIvAudioPoint'", ImageView.class);
    target.mPstsTab = Utils.findRequiredViewAsType(source, R.id.psts_tab, "field 'mPstsTab'", PagerSlidingTabStrip.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", AttributeTextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseSelectionFragment target = this.target;
    // A repeated unbind finds the target already null here and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSearch = null;
    target.mIvAudio = null;
    target.mIvAudioPoint = null;
    target.mPstsTab = null;
    target.mTvTips = null;
    target.mViewPager = null;
  }
}
