/*
 * Fills ten view fields of a RelatedExercisesContentHolder from its item view and nulls them all
 * on unbind. Each lookup is scoped to source, so ids that other holders in this package also use
 * do not clash. Unbind clears the holder reference first and then each field, and a second call
 * throws IllegalStateException.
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

public class RelatedExercisesContentHolder_ViewBinding implements Unbinder {
  private RelatedExercisesContentHolder target;

  @UiThread
  public RelatedExercisesContentHolder_ViewBinding(RelatedExercisesContentHolder target,
      View source) {
    this.target = target;

    // mSdvPlanCover must be a Fresco SimpleDraweeView, not a plain ImageView. The lookup checks
    // this and throws IllegalStateException otherwise.
    target.mSdvPlanCover = Utils.findRequiredViewAsType(source, R.id.sdv_plan_cover, "field 'mSdvPlanCover'", SimpleDraweeView.class);
    // mIvPlanVip, mIvPlanXm and mIvPlanMeditation are three separate ImageViews, each with its own
    // id that must exist in the layout.
    target.mIvPlanVip = Utils.findRequiredViewAsType(source, R.id.iv_plan_vip, "field 'mIvPlanVip'", ImageView.class);
    target.mIvPlanXm = Utils.findRequiredViewAsType(source, R.id.iv_plan_xm, "field 'mIvPlanXm'", ImageView.class);
    target.mIvPlanMeditation = Utils.findRequiredViewAsType(source, R.id.iv_plan_meditation, "field 'mIvPlanMeditation'", ImageView.class);
    target.mTvPlanTitle = Utils.findRequiredViewAsType(source, R.id.tv_plan_title, "field 'mTvPlanTitle'", TextView.class);
    target.mIvPlanTag = Utils.findRequiredViewAsType(source, R.id.iv_plan_tag, "field 'mIvPlanTag'", ImageView.class);
    target.mTvPlanCount = Utils.findRequiredViewAsType(source, R.id.tv_plan_count, "field 'mTvPlanCount'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTvPlanPractiseCount = Utils.findRequiredViewAsType(source, R.id.tv_plan_practise_count, "field 'mTvPlanPractiseCount'", TextView.class);
    // This list matches RelatedExercisesLevelHolder_ViewBinding, except that the level holder also
    // binds tv_group_level.
    target.mTvPracticeCircle = Utils.findRequiredViewAsType(source, R.id.tv_practice_circle, "field 'mTvPracticeCircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedExercisesContentHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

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
