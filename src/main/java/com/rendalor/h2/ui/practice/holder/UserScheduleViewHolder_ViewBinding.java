/*
 * Wires seven views of UserScheduleViewHolder into its fields by resource id: the title, image,
 * day and part texts, the enrollment progress bar and text, and the outer constraint layout. It
 * clears them all on unbind. It must be built with the inflated item view, and a missing id or
 * wrong type fails right there instead of at first use.
 */
package com.rendalor.h2.ui.practice.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserScheduleViewHolder_ViewBinding implements Unbinder {
  private UserScheduleViewHolder target;

  @UiThread
  public UserScheduleViewHolder_ViewBinding(UserScheduleViewHolder target, View source) {
    this.target = target;

    target.mTvScheduleTitle = Utils.findRequiredViewAsType(source, R.id.tv_schedule_title, "field 'mTvScheduleTitle'", TextView.class);
    target.mDraweeView = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mDraweeView'", SimpleDraweeView.class);
    target.mTvScheduleDay = Utils.findRequiredViewAsType(source, R.id.tv_schedule_day, "field 'mTvScheduleDay'", TextView.class);
    target.mTvSchedulePart = Utils.findRequiredViewAsType(source, R.id.tv_schedule_part, "field 'mTvSchedulePart'", TextView.class);
    target.mPbScheduleEnrolled = Utils.findRequiredViewAsType(source, R.id.pb_schedule_enrolled, "field 'mPbScheduleEnrolled'", ProgressBar.class);
    target.mTvScheduleEnrolled = Utils.findRequiredViewAsType(source, R.id.tv_schedule_enrolled, "field 'mTvScheduleEnrolled'", TextView.class);
    target.mClOwnUserSchedule = Utils.findRequiredViewAsType(source, R.id.cl_own_user_schedule, "field 'mClOwnUserSchedule'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserScheduleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScheduleTitle = null;
    target.mDraweeView = null;
    target.mTvScheduleDay = null;
    target.mTvSchedulePart = null;
    target.mPbScheduleEnrolled = null;
    target.mTvScheduleEnrolled = null;
    target.mClOwnUserSchedule = null;
  }
}
