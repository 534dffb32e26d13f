/*
 * Consumer that receives the map read from the local store and binds the cached plan and detail
 * list to the host when both keys are present and the list is non-empty; otherwise it shows the
 * loading state. In either case it then calls requestPlanDetail for fresh data.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.rendalor.cn.model.bean.YogaPlanData;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

final class YogaSchoolPlanDetailActivity$10 implements Consumer<Object> {
    final YogaSchoolPlanDetailActivity activity;
    final boolean refresh;

    YogaSchoolPlanDetailActivity$10(YogaSchoolPlanDetailActivity activity) {
        this.activity = activity;
        // refresh is fixed to true, so requestPlanDetail runs after every cache result.
        this.refresh = true;
    }

    @Override
    public void accept(Object obj) throws Exception {
        HashMap<String, Object> result = (HashMap) obj;
        if (result.size() > 0 && result.containsKey("plan_detail_cache") && result.containsKey("plan_detail_list_cache")
                && this.activity.planDetailList != null) {
            this.activity.planData = (YogaPlanData) result.get("plan_detail_cache");
            this.activity.planDetailList.clear();
            // The host's existing list is cleared and refilled in place rather than replaced.
            this.activity.planDetailList.addAll((ArrayList) result.get("plan_detail_list_cache"));
            if (this.activity.planData == null || this.activity.planDetailList == null || this.activity.planDetailList.size() <= 0) {
                this.activity.loadingHelper.showLoading();
            } else {
                this.activity.bindPlanData();
                this.activity.bindPlanDetailList();
            }
        } else {
            this.activity.loadingHelper.showLoading();
        }
        if (this.refresh) {
            this.activity.requestPlanDetail();
        }
    }
}
