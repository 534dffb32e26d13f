/*
 * Consumer that ignores whatever it receives and calls requestPlanDetail on the host, so a network
 * request still follows.
 */
package com.rendalor.cn.module.course.yogaschool;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class YogaSchoolPlanDetailActivity$11 implements Consumer<Object> {
    final YogaSchoolPlanDetailActivity activity;
    final boolean refresh;

    YogaSchoolPlanDetailActivity$11(YogaSchoolPlanDetailActivity activity) {
        this.activity = activity;
        // Fixed to true, so the request is always made.
        this.refresh = true;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        if(this.refresh) {
            this.activity.requestPlanDetail();
        }
    }
}
