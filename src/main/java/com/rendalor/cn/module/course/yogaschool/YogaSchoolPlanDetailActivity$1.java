/*
 * LoadingHelper bound to the host's rl_yoga_school_plan_detail view, whose retry shows the host's
 * loading state and calls YogaSchoolPlanDetailActivity.access$2400 on the host.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Activity;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.loading.LoadingHelper;

// 网络异常点击重试
class YogaSchoolPlanDetailActivity$1 extends LoadingHelper {
    final YogaSchoolPlanDetailActivity activity;

    YogaSchoolPlanDetailActivity$1(YogaSchoolPlanDetailActivity activity, Activity hostActivity) {
        super(hostActivity, R.id.rl_yoga_school_plan_detail);
        this.activity = activity;
    }

    @Override
    public boolean onRetryClick() {
        // The result is true in both branches; the reload runs only when the base check passes and
        // the host's loadingHelper is set.
        if (super.onRetryClick()) {
            if (this.activity.loadingHelper != null) {
                this.activity.loadingHelper.showLoading();
                YogaSchoolPlanDetailActivity.access$2400(this.activity);
            }
            return true;
        }
        return true;
    }
}
