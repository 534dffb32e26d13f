/*
 * Binds the settings screen's rows, texts and a ConstraintLayout Group to the activity's fields,
 * and nulls them in unbind, which may run only once.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class IntelligenceScheduleSettingActivity_ViewBinding implements Unbinder {
  private IntelligenceScheduleSettingActivity target;

  @UiThread
  public IntelligenceScheduleSettingActivity_ViewBinding(
      IntelligenceScheduleSettingActivity target, View source) {
    this.target = target;

    // Plain findRequiredView returns an untyped View, so any view class at this id is accepted;
    // only its existence is checked.
    target.mViewPracticeRemind = Utils.findRequiredView(source, R.id.view_practice_remind, "field 'mViewPracticeRemind'");
    target.mTvPracticeRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_practice_remind_time, "field 'mTvPracticeRemindTime'", TextView.class);
    target.mViewPracticeRestart = Utils.findRequiredView(source, R.id.view_practice_restart, "field 'mViewPracticeRestart'");
    target.mTvRestart = Utils.findRequiredViewAsType(source, R.id.tv_restart, "field 'mTvRestart'", TextView.class);
    target.mTvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'mTvExit'", TextView.class);
    // A Group is a ConstraintLayout helper that refers to other views of the same layout by id.
    // Binding it lets the activity change their visibility together.
    target.mGroupPracticeTime = Utils.findRequiredViewAsType(source, R.id.group_practice_time, "field 'mGroupPracticeTime'", Group.class);
    // The field name mView does not follow the id view_2. Renaming either means editing this
    // lookup and its quoted field text together.
    target.mView = Utils.findRequiredView(source, R.id.view_2, "field 'mView'");
    target.mTvPracticeTime = Utils.findRequiredViewAsType(source, R.id.tv_practice_time, "field 'mTvPracticeTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligenceScheduleSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws at the check above; then all eight fields are
    // released.
    this.target = null;

    target.mViewPracticeRemind = null;
    target.mTvPracticeRemindTime = null;
    target.mViewPracticeRestart = null;
    target.mTvRestart = null;
    target.mTvExit = null;
    target.mGroupPracticeTime = null;
    target.mView = null;
    target.mTvPracticeTime = null;
  }
}
