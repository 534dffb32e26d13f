/*
 * Fills twelve view fields of a PlanSessionViewHolder from its item view and clears them on
 * unbind. The lookups run once, in the constructor, in the listed order. Unbind can run only once;
 * after it the holder's fields are null and the binder keeps no reference to the holder.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.CircleProgressView;

public class PlanSessionViewHolder_ViewBinding implements Unbinder {
  private PlanSessionViewHolder target;

  @UiThread
  public PlanSessionViewHolder_ViewBinding(PlanSessionViewHolder target, View source) {
    this.target = target;

    // The quoted text names the target field. The lookup uses it only to build the message of the
    // IllegalStateException thrown when the id is absent under source or the found view is not an
    // ImageView.
    target.mIvItemSessionStatus = Utils.findRequiredViewAsType(source, R.id.iv_item_session_status, "field 'mIvItemSessionStatus'", ImageView.class);
    target.mTvItemSessionNumber = Utils.findRequiredViewAsType(source, R.id.tv_item_session_number, "field 'mTvItemSessionNumber'", TextView.class);
    target.mTvItemSessionTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_session_title, "field 'mTvItemSessionTitle'", TextView.class);
    target.mTvItemSessionTime = Utils.findRequiredViewAsType(source, R.id.tv_item_session_time, "field 'mTvItemSessionTime'", TextView.class);
    // mBottomLine and mViewProgress are fetched as plain View, so no type check applies to them.
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottomLine, "field 'mBottomLine'");
    target.mTvPlanProgress = Utils.findRequiredViewAsType(source, R.id.tv_plan_progress, "field 'mTvPlanProgress'", TextView.class);
    target.mTvProgressCurrent = Utils.findRequiredViewAsType(source, R.id.tv_progress_current, "field 'mTvProgressCurrent'", TextView.class);
    target.mTvProgressCount = Utils.findRequiredViewAsType(source, R.id.tv_progress_count, "field 'mTvProgressCount'", TextView.class);
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
    target.mClSchedule = Utils.findRequiredViewAsType(source, R.id.cl_kol_schedule, "field 'mClSchedule'", ConstraintLayout.class);
    target.mViewProgress = Utils.findRequiredView(source, R.id.view_progress, "field 'mViewProgress'");
    // The view at this id must be a com.rendalor.h2.widget CircleProgressView or a subclass of it,
    // or the cast check fails.
    target.mCircleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'mCircleProgressView'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local and nulling it before clearing the views makes a second unbind
    // fail fast instead of quietly doing nothing.
    PlanSessionViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvItemSessionStatus = null;
    target.mTvItemSessionNumber = null;
    target.mTvItemSessionTitle = null;
    target.mTvItemSessionTime = null;
    target.mBottomLine = null;
    target.mTvPlanProgress = null;
    target.mTvProgressCurrent = null;
    target.mTvProgressCount = null;
    target.mTvRecommend = null;
    target.mClSchedule = null;
    target.mViewProgress = null;
    target.mCircleProgressView = null;
  }
}
