/*
 * Connects sixteen views of VerifyIntelligenceScheduleActivity to its bound fields and releases
 * them. The constructor resolves each id under the source view: fifteen are fetched as their
 * declared widget class, and mViewLine3 is fetched as a plain View. unbind drops the target
 * reference first and then nulls every field; a second call throws.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalor.cn.R;

public class VerifyIntelligenceScheduleActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only between construction and unbind; null marks the bindings as already
     * cleared.
     */
    private VerifyIntelligenceScheduleActivity target;

    @UiThread
    public VerifyIntelligenceScheduleActivity_ViewBinding(VerifyIntelligenceScheduleActivity target, View source) {
        this.target = target;

        target.mTvPracticeTime = Utils.findRequiredViewAsType(source, R.id.tv_practice_time, "field 'mTvPracticeTime'", TextView.class);
        target.mTvPracticeTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_practice_time_unit, "field 'mTvPracticeTimeUnit'", TextView.class);
        target.mTvPracticeTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_practice_time_desc, "field 'mTvPracticeTimeDesc'", TextView.class);
        target.mTvPracticeCal = Utils.findRequiredViewAsType(source, R.id.tv_practice_cal, "field 'mTvPracticeCal'", TextView.class);
        target.mTvPracticeCalUnit = Utils.findRequiredViewAsType(source, R.id.tv_practice_cal_unit, "field 'mTvPracticeCalUnit'", TextView.class);
        target.mTvPracticeCalDesc = Utils.findRequiredViewAsType(source, R.id.tv_practice_cal_desc, "field 'mTvPracticeCalDesc'", TextView.class);
        target.mTvPracticeTarget = Utils.findRequiredViewAsType(source, R.id.tv_practice_target, "field 'mTvPracticeTarget'", TextView.class);
        target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
        target.mTvShowTxt = Utils.findRequiredViewAsType(source, R.id.tv_show_txt, "field 'mTvShowTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
        target.mTvTargetWeight = Utils.findRequiredViewAsType(source, R.id.tv_target_weight, "field 'mTvTargetWeight'", TextView.class);
        target.mTvTargetWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_target_weight_unit, "field 'mTvTargetWeightUnit'", TextView.class);
        target.mTvTargetWeightDesc = Utils.findRequiredViewAsType(source, R.id.tv_target_weight_desc, "field 'mTvTargetWeightDesc'", TextView.class);
        target.mTvLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_left_2, "field 'mTvLeft2'", TextView.class);
        // findRequiredView does no class check, since the activity only needs this view's layout
        // params.
        target.mViewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'mViewLine3'");
    }

    @CallSuper
    @Override
    public void unbind() {
        VerifyIntelligenceScheduleActivity target = this.target;
        // Guards against a double unbind: after the first call target is null, so this throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the activity's references to the view hierarchy once
        // bindings are cleared.
        target.mTvPracticeTime = null;
        target.mTvPracticeTimeUnit = null;
        target.mTvPracticeTimeDesc = null;
        target.mTvPracticeCal = null;
        target.mTvPracticeCalUnit = null;
        target.mTvPracticeCalDesc = null;
        target.mTvPracticeTarget = null;
        target.mTvStartDate = null;
        target.mTvShowTxt = null;
        target.mRecyclerView = null;
        target.mTvComplete = null;
        target.mTvTargetWeight = null;
        target.mTvTargetWeightUnit = null;
        target.mTvTargetWeightDesc = null;
        target.mTvLeft2 = null;
        target.mViewLine3 = null;
    }
}
