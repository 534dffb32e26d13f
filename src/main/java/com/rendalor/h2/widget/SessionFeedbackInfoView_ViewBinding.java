/*
 * Populates SessionFeedbackInfoView's eight course fields with views found by id in the source
 * view. The constructor is marked for the UI thread, and every id is required, so a missing view
 * stops binding with an exception naming the field. unbind releases the target and nulls all eight
 * fields, and it may run only once.
 */
package com.rendalor.h2.widget;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class SessionFeedbackInfoView_ViewBinding implements Unbinder {
  private SessionFeedbackInfoView target;

  @UiThread
  public SessionFeedbackInfoView_ViewBinding(SessionFeedbackInfoView target, View source) {
    this.target = target;

    target.mTvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'mTvCourseTitle'", TextView.class);
    // This is the only ImageView here; every other field in this binding is a TextView.
    target.mIvCourseVip = Utils.findRequiredViewAsType(source, R.id.iv_course_vip, "field 'mIvCourseVip'", ImageView.class);
    target.mTvCourseTime = Utils.findRequiredViewAsType(source, R.id.tv_course_time, "field 'mTvCourseTime'", TextView.class);
    target.mTvCourseTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_course_time_unit, "field 'mTvCourseTimeUnit'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTvCourseCalories = Utils.findRequiredViewAsType(source, R.id.tv_course_calories, "field 'mTvCourseCalories'", TextView.class);
    target.mTvCourseCaloriesUnit = Utils.findRequiredViewAsType(source, R.id.tv_course_calories_unit, "field 'mTvCourseCaloriesUnit'", TextView.class);
    target.mTvCourseCount = Utils.findRequiredViewAsType(source, R.id.tv_course_count, "field 'mTvCourseCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionFeedbackInfoView target = this.target;
    // Throws if unbind was already called, since target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourseTitle = null;
    target.mIvCourseVip = null;
    target.mTvCourseTime = null;
    target.mTvCourseTimeUnit = null;
    target.mTvLevel = null;
    target.mTvCourseCalories = null;
    target.mTvCourseCaloriesUnit = null;
    target.mTvCourseCount = null;
  }
}
