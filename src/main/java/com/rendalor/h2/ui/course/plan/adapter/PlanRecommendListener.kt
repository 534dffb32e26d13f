package com.rendalor.h2.ui.course.plan.adapter

import com.rendalor.cn.model.bean.PlanRecommendBean
import com.rendalor.cn.model.bean.YogaPlanData

/**
 * Click callbacks for the recommendation section of the plan page.
 */
interface PlanRecommendListener {

    /**
     * 二级标题点击
     */
    fun onRecommendSectionClick(title: String, type: Int, index: Int)

    /**
     * Yoga Plan 点击
     * @param yogaPlanData 数据
     */
    fun onYogaPlanClick(yogaPlanData: YogaPlanData)

    /**
     * 推荐练习点击
     * @param recommendPractice 推荐练习
     */
    fun onRecommendPracticeClick(recommendPractice: PlanRecommendBean.RecommendPracticeDetail)

}
