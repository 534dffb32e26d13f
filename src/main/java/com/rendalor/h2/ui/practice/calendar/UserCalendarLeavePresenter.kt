/*
 * Posts leave and cancel-leave requests for the logged-in user and reports success back to a
 * UserCalendarLeaveView. Each request follows the same flow: check host, check login, show
 * loading, post, then clear loading in either outcome. Only success reaches the view through
 * showLeaveSuccess or showCancelLeaveSuccess. A failure is shown only as a toast, so the view
 * never hears about a failed request apart from loading being turned off.
 */
package com.rendalor.h2.ui.practice.calendar

import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.util.UserUtil
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler

/**
 * 请假和取消请假接口
 */
class UserCalendarLeavePresenter(iUserCalendarDateLeaveView: UserCalendarLeaveView) :
    ViewReleaser<UserCalendarLeaveView>(iUserCalendarDateLeaveView) {

    /**
     * 请假
     */
    fun requestLeave(leaveDay: Int) {
        // host is checked before login, so with a null host the login state is never queried.
        val iUserCalendarLeaveView = host ?: return
        // A logged-out user gets no loading, no request and no callback, so the caller sees
        // nothing happen at all.
        if (!UserUtil.isLogin()) return
        iUserCalendarLeaveView.setLoading(true)
        val httpParams = HttpParams().apply {
            // leaveDay is passed unchanged as leave_days, so any range checking has to happen
            // before this call.
            put("leave_days", leaveDay)
        }
        YogaHttp.post("user/calendar/date/leave")
            .baseUrl(ApiUrls.getApiUrl())
            .params(httpParams)
            .generateObservable(String::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(iUserCalendarLeaveView.getLifecycleTransformer<String>()))
            .subscribe(object : ApiObserver<String>() {
                // 请假成功回调
                override fun onNext(s: String) {
                    val iUserCalendarLeaveView = host ?: return
                    iUserCalendarLeaveView.setLoading(false)
                    iUserCalendarLeaveView.showLeaveSuccess()
                }

                override fun onError(e: YogaApiException) {
                    // No view failure callback exists here. The page stays open and only the
                    // loading state and the toast change.
                    super.onError(e)
                    val iUserCalendarLeaveView = host ?: return
                    iUserCalendarLeaveView.setLoading(false)
                    ToastUtil.show(e.message)
                }
            })
    }

    /**
     * 取消请假
     */
    fun requestCancelLeave() {
        val iUserCalendarLeaveView = host ?: return
        if (!UserUtil.isLogin()) return
        iUserCalendarLeaveView.setLoading(true)
        // No parameters are posted, so the request carries no date and applies to whatever leave
        // the server holds for the user.
        YogaHttp.post("user/calendar/date/leave/cancel")
            .baseUrl(ApiUrls.getApiUrl())
            .generateObservable(String::class.java)
            .compose(RxScheduler.applyGlobalSchedulers(iUserCalendarLeaveView.getLifecycleTransformer<String>()))
            .subscribe(object : ApiObserver<String>() {
                // 取消请假回调
                override fun onNext(s: String) {
                    val iUserCalendarLeaveView = host ?: return
                    iUserCalendarLeaveView.setLoading(false)
                    iUserCalendarLeaveView.showCancelLeaveSuccess()
                }

                override fun onError(e: YogaApiException) {
                    // Errors are handled the same way as in requestLeave: loading is cleared and
                    // the message is shown as a toast.
                    super.onError(e)
                    val iUserCalendarLeaveView = host ?: return
                    iUserCalendarLeaveView.setLoading(false)
                    ToastUtil.show(e.message)
                }
            })
    }
}
