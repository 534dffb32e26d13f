/*
 * Loads the recommendation list for a session left early and passes it to an
 * ExitHalfwayRecommendView. requestRecommendList marks the view as loading and issues a GET with
 * the recommend source and label. An anonymous ApiObserver then either hands over the parsed
 * GetFeedbackRecommendListBean or, on failure, clears the loading state and toasts the error
 * message. The host is checked for null again inside each callback, because getHost() is read anew
 * after the request completes.
 */
package com.rendalor.cn.module.course.play.exithalfway

import com.rendalor.cn.model.bean.GetFeedbackRecommendListBean
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.rendalor.h2.model.ExitHalfwayJumpBean
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler

class ExitHalfwayRecommendPresenter(view: ExitHalfwayRecommendView) : ViewReleaser<ExitHalfwayRecommendView>(view) {
    /**
     * labelType is sent as label_id. A null jumpBean makes the call a no-op that leaves the
     * loading state untouched, and so does a null host.
     */
    fun requestRecommendList(jumpBean: ExitHalfwayJumpBean?, labelType: Int) {
        if (getHost() == null) return
        if (jumpBean != null) {
            getHost().setLoading(true)
            val httpParams = HttpParams()
            httpParams.put("source_type", jumpBean.recommendSourceType)
            httpParams.put("source_id", jumpBean.recommendSourceId)
            httpParams.put("label_id", labelType)
            YogaHttp.get("base/feedback/getFeedbackRecommendList")
                .params(httpParams)
                .generateObservable(GetFeedbackRecommendListBean::class.java)
                .compose(RxScheduler.applySchedulers<GetFeedbackRecommendListBean>())
                .subscribe(object : ApiObserver<GetFeedbackRecommendListBean>() {
                    public override fun onNext(result: GetFeedbackRecommendListBean) {
                        handleRecommendList(result)
                    }

                    private fun handleRecommendList(result: GetFeedbackRecommendListBean) {
                        if (getHost() == null) return
                        getHost().showRecommendList(result)
                    }

                    public override fun onError(yogaApiException: YogaApiException?) {
                        super.onError(yogaApiException)
                        if (getHost() == null) return
                        getHost().setLoading(false)
                        // A toast appears only when an exception object is passed, and its message
                        // is shown as is.
                        yogaApiException?.let { ToastUtil.show(it.message) }
                    }
                })
        }
    }
}
