/*
 * Fills a PracticeCourseShareActivity's fields from its layout and releases them on unbind: the
 * toolbar, four radio buttons with their group, five share icons and a view pager. Each lookup in
 * the constructor goes through Butter Knife's required-view helper, which throws an exception
 * naming the field when an id is absent or the view has the wrong type, so layout and field types
 * must match. After unbind the activity no longer references these views, and a second unbind
 * throws.
 */
package com.rendalor.cn.module.practice;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.Toolbar;

public class PracticeCourseShareActivity_ViewBinding implements Unbinder {
  private PracticeCourseShareActivity target;

  @UiThread
  public PracticeCourseShareActivity_ViewBinding(PracticeCourseShareActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'mRbDay'", RadioButton.class);
    target.mRbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'mRbWeek'", RadioButton.class);
    target.mRbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'mRbMonth'", RadioButton.class);
    target.mRbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'mRbAll'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    // The share icons are only looked up here; this binding attaches no click handling to them.
    target.mIvRendalor = Utils.findRequiredViewAsType(source, R.id.iv_share_rendalor, "field 'mIvRendalor'", ImageView.class);
    target.mIvWechatMoments = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat_m, "field 'mIvWechatMoments'", ImageView.class);
    target.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_share_wechat, "field 'mIvWechat'", ImageView.class);
    target.mIvSina = Utils.findRequiredViewAsType(source, R.id.iv_share_sina, "field 'mIvSina'", ImageView.class);
    target.mIvQq = Utils.findRequiredViewAsType(source, R.id.iv_share_qq, "field 'mIvQq'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target before clearing the fields means a repeated
    // unbind hits the null check and throws instead of clearing twice.
    PracticeCourseShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRbDay = null;
    target.mRbWeek = null;
    target.mRbMonth = null;
    target.mRbAll = null;
    target.mRadioGroup = null;
    target.mIvRendalor = null;
    target.mIvWechatMoments = null;
    target.mIvWechat = null;
    target.mIvSina = null;
    target.mIvQq = null;
    target.mViewPager = null;
  }
}
