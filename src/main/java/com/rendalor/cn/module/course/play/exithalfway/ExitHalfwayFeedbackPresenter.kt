/*
 * Sends the text a user enters after leaving a session early to the feedback endpoint, and shows a
 * confirmation toast once the request succeeds. submitFeedback builds the form and posts it
 * through YogaHttp with RxScheduler's schedulers applied. A private observer that keeps no state
 * receives the String response.
 */
package com.rendalor.cn.module.course.play.exithalfway

import com.rendalor.cn.R
import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.ExitHalfwayJumpBean
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler

class ExitHalfwayFeedbackPresenter(view: LifecycleView) : ViewReleaser<LifecycleView>(view) {
    /**
     * Does nothing when jumpBean is null. content, feedback_type and action_type are always sent.
     * The source name, type and id and the session id are added only when feedbackSourceType is
     * not -1.
     */
    fun submitFeedback(input: String, jumpBean: ExitHalfwayJumpBean?) {
        if (jumpBean != null) {
            val httpParams = HttpParams()
            httpParams.put("content", input)
            httpParams.put("feedback_type", 1)
            httpParams.put("action_type", 2)
            if (jumpBean.feedbackSourceType != -1) {
                httpParams.put("source_name", jumpBean.feedbackSourceName)
                httpParams.put("source_type", jumpBean.feedbackSourceType)
                httpParams.put("source_id", jumpBean.feedbackSourceId)
                httpParams.put("action_id", jumpBean.sessionId)
            }
            YogaHttp.post("base/feedback/feedback")
                .params(httpParams)
                .generateObservable()
                .compose(RxScheduler.applySchedulers<String>())
                .subscribe(FeedbackSubscriber())
        }
    }

    private class FeedbackSubscriber : ApiObserver<String>() {
        /**
         * The response body is never read, so any successful emission only triggers the
         * confirmation toast.
         */
        public override fun onNext(scheduleForm: String) {
            onFeedbackSubmitted(scheduleForm)
        }

        private fun onFeedbackSubmitted(scheduleForm: String) {
            ToastUtil.show(R.string.yxm_has_received_your_feedback)
        }

        /**
         * Errors get only ApiObserver's default handling, and this class shows no toast of its
         * own.
         */
        public override fun onError(yogaApiException: YogaApiException?) {
            super.onError(yogaApiException)
        }
    }
}
