/*
 * Binds two image views and two cards of the activity's layout to its fields by id, and releases
 * them in unbind. Construct it once the layout exists, and unbind at most once.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.cardView.CardView;

public class IntelligenceAndSelfScheduleActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private IntelligenceAndSelfScheduleActivity target;

  @UiThread
  public IntelligenceAndSelfScheduleActivity_ViewBinding(
      IntelligenceAndSelfScheduleActivity target, View source) {
    this.target = target;

    target.mIvIntelligenceOpen = Utils.findRequiredViewAsType(source, R.id.iv_intelligence_open, "field 'mIvIntelligenceOpen'", ImageView.class);
    // The card class is the project's own CardView from its widget package, so the layout must use
    // that exact type or the typed lookup throws.
    target.mCradViewIntelligence = Utils.findRequiredViewAsType(source, R.id.crad_view_intelligence, "field 'mCradViewIntelligence'", CardView.class);
    target.mIvScheduleHasOpen = Utils.findRequiredViewAsType(source, R.id.iv_schedule_has_open, "field 'mIvScheduleHasOpen'", ImageView.class);
    target.mCradViewSchedule = Utils.findRequiredViewAsType(source, R.id.crad_view_schedule, "field 'mCradViewSchedule'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntelligenceAndSelfScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the null check above and throws.
    this.target = null;

    target.mIvIntelligenceOpen = null;
    target.mCradViewIntelligence = null;
    target.mIvScheduleHasOpen = null;
    target.mCradViewSchedule = null;
  }
}
