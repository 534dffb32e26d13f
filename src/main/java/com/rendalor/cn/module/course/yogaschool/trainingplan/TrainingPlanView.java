/*
 * Screen contract for the training plan: LoadListener callbacks plus displaying the loaded plan.
 */
package com.rendalor.cn.module.course.yogaschool.trainingplan;

import com.rendalor.cn.base.LoadListener;
import com.rendalor.cn.model.bean.TrainingPlanDetailBean;

public interface TrainingPlanView extends LoadListener {
    void showPlanDetail(TrainingPlanDetailBean planDetailBean);
}
