/*
 * Binds the profile and statistics views of a PracticeCourseShareFragment: an avatar image view,
 * nickname and join-time labels, practice course, day, calorie and minute labels, and two further
 * text views plus an image. The constructor searches the root view it is given, so it must run
 * after that view is inflated. Every id must exist with a compatible type, or the required-view
 * helper throws. unbind nulls the same eleven fields in the same order, so the fragment stops
 * referencing those views.
 */
package com.rendalor.cn.module.practice;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PracticeCourseShareFragment_ViewBinding implements Unbinder {
  private PracticeCourseShareFragment target;

  @UiThread
  public PracticeCourseShareFragment_ViewBinding(PracticeCourseShareFragment target, View source) {
    this.target = target;

    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvJoinTime = Utils.findRequiredViewAsType(source, R.id.tv_join_time, "field 'mTvJoinTime'", TextView.class);
    target.mTvPracticeCourse = Utils.findRequiredViewAsType(source, R.id.tv_practice_course, "field 'mTvPracticeCourse'", TextView.class);
    // The days value and its unit are separate text views, so the number and the unit label can be
    // set independently.
    target.mTvPracticeDaysUnit = Utils.findRequiredViewAsType(source, R.id.tv_practice_days_unit, "field 'mTvPracticeDaysUnit'", TextView.class);
    target.mTvPracticeDays = Utils.findRequiredViewAsType(source, R.id.tv_practice_days, "field 'mTvPracticeDays'", TextView.class);
    target.mIvAllPractice = Utils.findRequiredViewAsType(source, R.id.iv_all_practice, "field 'mIvAllPractice'", ImageView.class);
    target.mTvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'mTvCalories'", TextView.class);
    target.mTvPracticeMinute = Utils.findRequiredViewAsType(source, R.id.tv_practice_minute, "field 'mTvPracticeMinute'", TextView.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    target.mTvRendalor = Utils.findRequiredViewAsType(source, R.id.tv_rendalor, "field 'mTvRendalor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeCourseShareFragment target = this.target;
    // A null target means unbind already ran once, and the exception stops a second call from
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvNickname = null;
    target.mTvJoinTime = null;
    target.mTvPracticeCourse = null;
    target.mTvPracticeDaysUnit = null;
    target.mTvPracticeDays = null;
    target.mIvAllPractice = null;
    target.mTvCalories = null;
    target.mTvPracticeMinute = null;
    target.mTvAdd = null;
    target.mTvRendalor = null;
  }
}
