/*
 * Presenter callbacks for loading, plan results and empty or error screens; each method does
 * nothing by default.
 */
package com.rendalor.h2.ui.course.manage

import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.model.Plan

interface PlanManagerView : LifecycleView {
    fun showLoading(show: Boolean) {}

    fun showPlans(planList: List<Plan>) {}

    fun showEmptyNetworkDefault() {}

    fun showEmptyNetworkWithImageAndText(code: Int, string: String?) {}
}
