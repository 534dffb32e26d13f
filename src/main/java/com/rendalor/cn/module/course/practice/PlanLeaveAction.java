/*
 * Dialog cancel action that removes the held plan through the fragment's removePlan.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.widget.YogaCommonDialog;

final class PlanLeaveAction implements YogaCommonDialog.CancelAction {
    final MySessionAndPlanFragment fragment;
    final YogaPlanData plan;

    PlanLeaveAction(MySessionAndPlanFragment fragment, YogaPlanData yogaPlanData) {
        this.fragment = fragment;
        this.plan = yogaPlanData;
    }

    @Override
    public final void perform() {
        // Skipped when the fragment has lost its activity or no plan was supplied, so nothing is
        // removed then.
        if (this.fragment.activity != null && this.plan != null) {
            MySessionAndPlanFragment.removePlan(this.fragment, this.plan);
        }
    }
}
