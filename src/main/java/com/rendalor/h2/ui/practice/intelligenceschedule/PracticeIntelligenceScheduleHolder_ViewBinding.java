/*
 * Binds the holder's seven views by id to its fields and nulls them in unbind. ButterKnife.bind in
 * the holder's constructor creates this binding, so the fields it sets are the ones bind2 relies
 * on.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class PracticeIntelligenceScheduleHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second call is detected.
   */
  private PracticeIntelligenceScheduleHolder target;

  @UiThread
  public PracticeIntelligenceScheduleHolder_ViewBinding(PracticeIntelligenceScheduleHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // mTvArrow is an ImageView despite its prefix. The view at tv_arrow must be an ImageView, or
    // this typed lookup throws.
    target.mTvArrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'mTvArrow'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mClSession = Utils.findRequiredViewAsType(source, R.id.cl_session, "field 'mClSession'", ConstraintLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeIntelligenceScheduleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws at the check above instead of repeating the work.
    this.target = null;

    target.mTvTitle = null;
    target.mTvArrow = null;
    target.mTvStatus = null;
    target.mTvCount = null;
    target.mProgressBar = null;
    target.mClSession = null;
    target.mIvImage = null;
  }
}
