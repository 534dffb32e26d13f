/*
 * Reports a comment to the server for a ReportView host. reportComment turns loading on and posts
 * type 2 with the comment id. On a response it turns loading off and calls onReportSucceeded. On
 * an API error it shows the error message as a toast and turns loading off.
 */
package com.rendalor.cn.module.topic

import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.components.toast.ToastUtil
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler

/**
 * 评论举报
 */
class CommentReportPresenter(private val view: ReportView) : ViewReleaser<ReportView>(view) {

    companion object

    fun reportComment(commentId: Int) {
        // No request is sent when host is null.
        if (host == null) return
        host.setLoading(true)
        val params = HttpParams().apply {
            put("type", 2)
            put("objId", commentId)
        }
        YogaHttp.post("yogacircle/report").params(params).generateObservable(String::class.java)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
                .subscribe(object : ApiObserver<String>() {
                    override fun onNext(reportResponse: String) {
                        super.onNext(reportResponse)
                        host.setLoading(false)
                        host.onReportSucceeded()
                    }

                    override fun onError(e: YogaApiException) {
                        super.onError(e)
                        ToastUtil.show(e.message)
                        host.setLoading(false)
                    }
                })
    }
}
