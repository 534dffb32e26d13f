/*
 * Declares the callbacks a session screen implements to receive play counts, plus optional
 * deduction results and plan details whose default bodies do nothing.
 */
package com.rendalor.cn.module.course.play.session

import com.rendalor.cn.model.bean.UserDeductBean
import com.rendalor.cn.model.bean.YogaPlanDetailData
import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.model.SessionPlayTimes

interface SessionDataView : LifecycleView {
    fun showPlayTimes(playTimes: SessionPlayTimes)
    fun showDeductResult(data: UserDeductBean, value: Int) {}
    fun showPlanDetail(planDetailData: YogaPlanDetailData) {}
}
