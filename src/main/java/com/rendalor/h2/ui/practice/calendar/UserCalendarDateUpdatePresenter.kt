/*
 * Sends a calendar scheduling update for one program and reports the result to a
 * UserCalendarDateUpdateView. updateDate delegates to updateDateWithReplace with -1, so that no
 * replacement is sent. Loading is switched on before the post, and each response path switches it
 * off before calling the view back.
 */
package com.rendalor.h2.ui.practice.calendar

import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler

/**
 * 日历排课接口
 */
class UserCalendarDateUpdatePresenter(iUserCalendarDateUpdateView: UserCalendarDateUpdateView) :
    ViewReleaser<UserCalendarDateUpdateView>(iUserCalendarDateUpdateView) {

    fun updateDate(programId: String, actionType: Int) {
        updateDateWithReplace(programId, actionType, -1)
    }

    /**
     * Nothing is sent and no callback runs when host is null. -1 is reserved to mean no
     * replacement, so it can never be sent as a real id. Any other value, 0 included, is added as
     * replace_program_id.
     */
    fun updateDateWithReplace(programId: String, actionType: Int, replaceProgramId: Int) {
        val iUserCalendarDateUpdateView = host ?: return
        iUserCalendarDateUpdateView.setLoading(true)
        val httpParams = HttpParams()
        httpParams.put("program_id", programId)
        httpParams.put("action_type", actionType)
        if (replaceProgramId != -1) {
            httpParams.put("replace_program_id", replaceProgramId)
        }
        YogaHttp.post("user/calendar/date/update")
            .baseUrl(ApiUrls.getApiUrl())
            .params(httpParams)
            .generateObservable(String::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(iUserCalendarDateUpdateView.getLifecycleTransformer<String>()))
            .subscribe(object : ApiObserver<String>() {
                override fun onNext(s: String) {
                    // host is checked again because it can be null by the time the response
                    // arrives. In that case loading is never cleared and no callback runs.
                    val iUserCalendarDateUpdateView = host ?: return
                    iUserCalendarDateUpdateView.setLoading(false)
                    iUserCalendarDateUpdateView.onUpdateSuccess()
                }

                override fun onError(e: YogaApiException) {
                    // On failure the view receives onUpdateError, and the exception message is
                    // also shown as a toast.
                    super.onError(e)
                    val iUserCalendarDateUpdateView = host ?: return
                    iUserCalendarDateUpdateView.setLoading(false)
                    iUserCalendarDateUpdateView.onUpdateError()
                    ToastUtil.show(e.message)
                }
            })
    }

    companion object
}
