/*
 * Function that reads the host's plan and its detail rows from the local database for planId via
 * ChatManager's DAOs. It stores them under "plan_detail_cache" and "plan_detail_list_cache", the
 * keys YogaSchoolPlanDetailActivity$10 reads, and returns the map wrapped in a Flowable.
 */
package com.rendalor.cn.module.course.yogaschool;

import com.rendalor.cn.database.ChatManager;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

final class YogaSchoolPlanDetailActivity$12 implements Function {
    final YogaSchoolPlanDetailActivity activity;

    YogaSchoolPlanDetailActivity$12(YogaSchoolPlanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) throws Exception {
        HashMap<String, Object> result = new HashMap<>();
        // A planId of 0 leaves the map empty, which YogaSchoolPlanDetailActivity$10 treats as no
        // cache and answers by showing loading.
        if(this.activity.planId != 0) {
            YogaPlanData planData = ChatManager.getYogaPlanDao().queryByPlanId(this.activity.planId);
            ArrayList<YogaPlanDetailData> planDetailList = ChatManager.getYogaPlanDetailDao().queryByPlanId(this.activity.planId);
            result.put("plan_detail_cache", planData);
            result.put("plan_detail_list_cache", planDetailList);
        }

        return Flowable.just(result);
    }
}
