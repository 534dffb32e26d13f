/*
 * Sends the onboarding answers to the schedule-creation endpoint and reports the outcome to an
 * IntelligenceScheduleView. createSchedule turns on the view's loading state and posts a form
 * built from a PerfectTargetAb5LocalBean. On the reply it clears loading and then either calls
 * onScheduleCreated or shows the error message as a toast. Each callback checks host again because
 * the reply arrives after the request has started.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler

/**
 * @Description: Ab5 生成日程
 */
class IntelligenceSchedulePresenter(private val mView: IntelligenceScheduleView) : ViewReleaser<IntelligenceScheduleView>(mView) {


    /**
     * Does nothing when host is null, so no request is sent and loading is never shown.
     */
    fun createSchedule(info: PerfectTargetAb5LocalBean){
        if (host == null) return
        host.setLoading(true)
        val params = HttpParams()
        // The first three fields are fixed for every call, and the remaining six are copied
        // unchanged from info.
        params.put("page_from", "3")
        params.put("practice_day_type", "today")
        params.put("duration", "1")
        params.put("height", info.height)
        params.put("current_weight", info.weightCurrent)
        params.put("goal_weight", info.weightTarget)
        params.put("level", info.level)
        params.put("site_preference", info.practiceSite)
        params.put("practice_time", info.practiceTime)
        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
            .params(params)
            .generateObservable(String::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<String>()))
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(any: String) {
                    handleResponse(any)
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    if (host == null) {
                        return
                    }
                    host.setLoading(false)
                    ToastUtil.show(e.message)
                }

                // The response text is not read, so any value that reaches onNext counts as a
                // created schedule.
                private fun handleResponse(response: String) {
                    if (host == null) {
                        return
                    }
                    host.setLoading(false)
                    host.onScheduleCreated()
                }
            })
    }
}
