/*
 * Runnable that calls YogaSchoolPlanDetailActivity.access$3200 on the host only when pageNum is 1;
 * for any other page it does nothing.
 */
package com.rendalor.cn.module.course.yogaschool;

public final class YogaSchoolPlanDetailActivity$6 implements Runnable {
    final YogaSchoolPlanDetailActivity activity;
    final int pageNum;

    public YogaSchoolPlanDetailActivity$6(YogaSchoolPlanDetailActivity activity, int pageNum) {
        this.activity = activity;
        this.pageNum = pageNum;
    }

    @Override
    public void run() {
        if (this.pageNum == 1) {
            YogaSchoolPlanDetailActivity.access$3200(this.activity);
        }
    }
}
