/*
 * Callbacks driven by CourseDownloadPresenter: a loading flag, error display, and three result
 * methods with empty defaults, so a screen overrides only the lists it shows.
 */
package com.rendalor.h2.ui.course.manage.download

import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.model.DownloadWrapper
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session

interface DownloadView : LifecycleView {
    fun setLoading4(isLoading: Boolean)
    fun showResources(anyList: List<Any>, list: List<DownloadWrapper>) {}
    fun showPlans(planList: List<Plan>) {}
    fun showSessions(sessionList: List<Session>) {}
    fun showEmptyNetworkWithImageAndText(code: Int, message: String?)
}
