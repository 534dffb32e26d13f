/*
 * Binds fifteen views of an OtherPracticeHistoryHolder item into the holder and clears them on
 * unbind. Besides a title, tips texts and a nested list, the item carries minute, time and calorie
 * texts. Each description pairs a text with a drawee image, and two constraint groups cover the
 * with-data and no-data states. Each lookup is required and typed against the holder's item view.
 */
package com.rendalor.h2.ui.user;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class OtherPracticeHistoryHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind.
   */
  private OtherPracticeHistoryHolder target;

  @UiThread
  public OtherPracticeHistoryHolder_ViewBinding(OtherPracticeHistoryHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTipsEnd = Utils.findRequiredViewAsType(source, R.id.tv_tips_end, "field 'mTvTipsEnd'", TextView.class);
    target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvCal = Utils.findRequiredViewAsType(source, R.id.tv_cal, "field 'mTvCal'", TextView.class);
    target.mTvTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'mTvTimeDesc'", TextView.class);
    // The time and calorie descriptions each use a TextView plus a SimpleDraweeView, bound as
    // separate fields.
    target.mSdvTimeDesc = Utils.findRequiredViewAsType(source, R.id.sdv_time_desc, "field 'mSdvTimeDesc'", SimpleDraweeView.class);
    // The field name uses a lowercase d in Nodesc while the id is tv_no_desc, and both are used as
    // written.
    target.mTvNodesc = Utils.findRequiredViewAsType(source, R.id.tv_no_desc, "field 'mTvNodesc'", TextView.class);
    target.mTvCalDesc = Utils.findRequiredViewAsType(source, R.id.tv_cal_desc, "field 'mTvCalDesc'", TextView.class);
    target.mSdvCalDesc = Utils.findRequiredViewAsType(source, R.id.sdv_cal_desc, "field 'mSdvCalDesc'", SimpleDraweeView.class);
    // The with-data and no-data groups are bound as two independent fields, and nothing here keeps
    // their visibility in step.
    target.mGroupHasData = Utils.findRequiredViewAsType(source, R.id.group_has_data, "field 'mGroupHasData'", Group.class);
    target.mGroupNoData = Utils.findRequiredViewAsType(source, R.id.group_no_data, "field 'mGroupNoData'", Group.class);
    target.mIvTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'mIvTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherPracticeHistoryHolder target = this.target;
    // Only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTips = null;
    target.mRecyclerView = null;
    target.mTvTipsEnd = null;
    target.mTvMinute = null;
    target.mTvTime = null;
    target.mTvCal = null;
    target.mTvTimeDesc = null;
    target.mSdvTimeDesc = null;
    target.mTvNodesc = null;
    target.mTvCalDesc = null;
    target.mSdvCalDesc = null;
    target.mGroupHasData = null;
    target.mGroupNoData = null;
    target.mIvTips = null;
  }
}
