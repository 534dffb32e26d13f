/*
 * Connects the activity's view fields to the views under a root view and clears them again later.
 * The constructor looks up each id, checks its type and writes the result straight into the
 * activity's package-visible fields, so those fields cannot be private. unbind drops the stored
 * target first and then nulls every field, so a second call fails at once. ButterKnife.bind in
 * onCreate creates these bindings, and they must exist before bindIntentData touches any view.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;
import com.rendalor.h2.widget.MyScrollView;
import com.rendalor.h2.widget.Toolbar;

public class VerifyIntelligenceScheduleMultipleActivity_ViewBinding implements Unbinder {
    /**
     * Used to reference the target to be unbound.
     */
    private VerifyIntelligenceScheduleMultipleActivity target;

    /**
     * Runs on the UI thread. Every view here is required, and each lookup carries the field name
     * in its description string, so ButterKnife's error for a missing or wrongly typed view names
     * the field that failed.
     */
    @UiThread
    public VerifyIntelligenceScheduleMultipleActivity_ViewBinding(VerifyIntelligenceScheduleMultipleActivity target,
                                                                  View source) {
        this.target = target;

        target.mTvNeedWeightless = Utils.findRequiredViewAsType(source, R.id.tv_need_weightless, "field 'mTvNeedWeightless'", TextView.class);
        target.mTvFirstDay = Utils.findRequiredViewAsType(source, R.id.tv_first_day, "field 'mTvFirstDay'", TextView.class);
        target.mTvSecondDay = Utils.findRequiredViewAsType(source, R.id.tv_second_day, "field 'mTvSecondDay'", TextView.class);
        target.mTvThirdDay = Utils.findRequiredViewAsType(source, R.id.tv_third_day, "field 'mTvThirdDay'", TextView.class);
        target.mTvFourthDay = Utils.findRequiredViewAsType(source, R.id.tv_fourth_day, "field 'mTvFourthDay'", TextView.class);
        target.mTvInitWeight = Utils.findRequiredViewAsType(source, R.id.tv_init_weight, "field 'mTvInitWeight'", TextView.class);
        target.mTvGoalWeight = Utils.findRequiredViewAsType(source, R.id.tv_goal_weight, "field 'mTvGoalWeight'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mIcChart = Utils.findRequiredViewAsType(source, R.id.ic_chart, "field 'mIcChart'", ImageView.class);
        // Only the tag view is looked up without a cast, which matches its plain View field type.
        target.mViewTag4 = Utils.findRequiredView(source, R.id.view_tag4, "field 'mViewTag4'");
        target.mTvSureNormal = Utils.findRequiredViewAsType(source, R.id.tv_sure_normal, "field 'mTvSureNormal'", TextView.class);
        target.mSvTraining = Utils.findRequiredViewAsType(source, R.id.sv_training, "field 'mSvTraining'", HorizontalScrollView.class);
        target.mVerticalScrollView = Utils.findRequiredViewAsType(source, R.id.vertical_scrollView, "field 'mVerticalScrollView'", MyScrollView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvSureVip = Utils.findRequiredViewAsType(source, R.id.iv_sure_vip, "field 'mIvSureVip'", ImageView.class);
        target.ivSureNormal = Utils.findRequiredViewAsType(source, R.id.iv_sure_normal, "field 'ivSureNormal'", ImageView.class);
        target.mIvCheckNormal = Utils.findRequiredViewAsType(source, R.id.iv_check_normal, "field 'mIvCheckNormal'", ImageView.class);
        target.mIvCheckVip = Utils.findRequiredViewAsType(source, R.id.iv_check_vip, "field 'mIvCheckVip'", ImageView.class);
        target.mIvRoundRectNormal = Utils.findRequiredViewAsType(source, R.id.iv_roundRect_normal, "field 'mIvRoundRectNormal'", ImageView.class);
        target.mIvRoundRectVip = Utils.findRequiredViewAsType(source, R.id.iv_roundRect_vip, "field 'mIvRoundRectVip'", ImageView.class);
    }

    /**
     * Subclasses that override this must call super, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        VerifyIntelligenceScheduleMultipleActivity target = this.target;
        // A null target means unbind has already run, so a repeated call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call stops at the check above.
        this.target = null;

        // Each reference is dropped so the view tree can be released while the activity object
        // still exists; after this, the activity sees null in all of these fields.
        target.mTvNeedWeightless = null;
        target.mTvFirstDay = null;
        target.mTvSecondDay = null;
        target.mTvThirdDay = null;
        target.mTvFourthDay = null;
        target.mTvInitWeight = null;
        target.mTvGoalWeight = null;
        target.mTvContent = null;
        target.mIcChart = null;
        target.mViewTag4 = null;
        target.mTvSureNormal = null;
        target.mSvTraining = null;
        target.mVerticalScrollView = null;
        target.mToolbar = null;
        target.mIvSureVip = null;
        target.ivSureNormal = null;
        target.mIvCheckNormal = null;
        target.mIvCheckVip = null;
        target.mIvRoundRectNormal = null;
        target.mIvRoundRectVip = null;
    }
}
