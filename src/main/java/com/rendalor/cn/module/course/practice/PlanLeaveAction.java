package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.widget.YogaCommonDialog;

/**
 * Cancel action of the plan-removal dialog; removes the plan only while the fragment is attached
 * and the plan is non-null.
 */
final class PlanLeaveAction implements YogaCommonDialog.CancelAction {
    final /* synthetic */ MySessionAndPlanFragment this$0;
    final /* synthetic */ YogaPlanData val$plan;

    PlanLeaveAction(MySessionAndPlanFragment fragment, YogaPlanData yogaPlanData) {
        this.this$0 = fragment;
        this.val$plan = yogaPlanData;
    }

    @Override
    public final void perform() {
        if (this.this$0.activity != null && this.val$plan != null) {
            MySessionAndPlanFragment.removePlan(this.this$0, this.val$plan);
        }
    }
}
