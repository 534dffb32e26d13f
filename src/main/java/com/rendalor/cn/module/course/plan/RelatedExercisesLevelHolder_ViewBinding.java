/*
 * Fills eleven view fields of a RelatedExercisesLevelHolder from its item view and nulls them on
 * unbind. It uses the same ten ids as RelatedExercisesContentHolder_ViewBinding plus
 * tv_group_level, so the level holder's layout must hold all eleven. The lookups run in order in
 * the constructor, and unbind works only once.
 */
package com.rendalor.cn.module.course.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RelatedExercisesLevelHolder_ViewBinding implements Unbinder {
  private RelatedExercisesLevelHolder target;

  @UiThread
  public RelatedExercisesLevelHolder_ViewBinding(RelatedExercisesLevelHolder target, View source) {
    this.target = target;

    // tv_group_level is looked up first. If it is missing, the constructor throws
    // IllegalStateException before any other field is set.
    target.mTvGroupLevel = Utils.findRequiredViewAsType(source, R.id.tv_group_level, "field 'mTvGroupLevel'", TextView.class);
    // The view at sdv_plan_cover must be a SimpleDraweeView. Any other view class there fails the
    // type check with an IllegalStateException naming field 'mSdvPlanCover'.
    target.mSdvPlanCover = Utils.findRequiredViewAsType(source, R.id.sdv_plan_cover, "field 'mSdvPlanCover'", SimpleDraweeView.class);
    target.mIvPlanVip = Utils.findRequiredViewAsType(source, R.id.iv_plan_vip, "field 'mIvPlanVip'", ImageView.class);
    target.mIvPlanXm = Utils.findRequiredViewAsType(source, R.id.iv_plan_xm, "field 'mIvPlanXm'", ImageView.class);
    target.mIvPlanMeditation = Utils.findRequiredViewAsType(source, R.id.iv_plan_meditation, "field 'mIvPlanMeditation'", ImageView.class);
    target.mTvPlanTitle = Utils.findRequiredViewAsType(source, R.id.tv_plan_title, "field 'mTvPlanTitle'", TextView.class);
    target.mIvPlanTag = Utils.findRequiredViewAsType(source, R.id.iv_plan_tag, "field 'mIvPlanTag'", ImageView.class);
    target.mTvPlanCount = Utils.findRequiredViewAsType(source, R.id.tv_plan_count, "field 'mTvPlanCount'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTvPlanPractiseCount = Utils.findRequiredViewAsType(source, R.id.tv_plan_practise_count, "field 'mTvPlanPractiseCount'", TextView.class);
    target.mTvPracticeCircle = Utils.findRequiredViewAsType(source, R.id.tv_practice_circle, "field 'mTvPracticeCircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable so its fields can still be cleared after
    // this.target is set to null.
    RelatedExercisesLevelHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every field set in the constructor is nulled here, so any field added above must also be
    // cleared here.
    target.mTvGroupLevel = null;
    target.mSdvPlanCover = null;
    target.mIvPlanVip = null;
    target.mIvPlanXm = null;
    target.mIvPlanMeditation = null;
    target.mTvPlanTitle = null;
    target.mIvPlanTag = null;
    target.mTvPlanCount = null;
    target.mTvLevel = null;
    target.mTvPlanPractiseCount = null;
    target.mTvPracticeCircle = null;
  }
}
