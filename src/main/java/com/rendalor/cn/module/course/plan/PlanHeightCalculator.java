package com.rendalor.cn.module.course.plan;

import com.rendalor.cn.model.bean.RecommendPracticeBean;

/**
 * Heights of the plan detail's recommendation sections.
 */
public class PlanHeightCalculator {

    /**
     * The rows that a recommended section (O2 or KOL) shows: its entries, at most maxNum of them.
     */
    public static int calculateHeight(RecommendPracticeBean.RecommendPractice practice, int maxNum) {
        if (practice == null || practice.list == null) return 0;
        return Math.max(0, Math.min(practice.list.size(), maxNum));
    }
}
