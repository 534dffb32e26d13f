/*
 * Sends selected plans and sessions to course endpoints and reports each outcome to the
 * PlanManagerView held as host. downloadPlans fetches download resources for the given plans and
 * returns the non-null plans to the view. updateSchedule posts the selected items, then runs
 * deleteDownloads on the same list. Each item is sent as a resource entry, type 1 for a session
 * and 2 for a plan, all serialised into one "resource" parameter. deleteDownloads changes the
 * model objects in place, so callers see the new fileLength and selection values.
 */
package com.rendalor.h2.ui.course.manage

import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.model.JSONObjectProxy
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.download.DownloadUtil
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.model.DownloadResource
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.Session
import com.rendalor.kotlin.extensions.showToast
import com.google.gson.reflect.TypeToken
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.Observable
import org.json.JSONArray

class ManagerPresenter(view: PlanManagerView) : ViewReleaser<PlanManagerView>(view) {
    /**
     * 下载制定的训练营列表
     */
    fun downloadPlans(plans: List<Plan>) {
        // Loading is switched off in both onNext and onError, so a request that finishes either
        // way clears it.
        host.showLoading(true)

        val resourceArray = JSONArray()
        for (plan in plans) {
            JSONObjectProxy().also {
                it.put("resource_type", 2)
                it.put("resource_id", plan.programId)
            }.also { resourceArray.put(it) }
        }

        // The TypeToken keeps the generic element type, which the response parser needs to build
        // the nested DownloadResource<Plan> list.
        val type = object : TypeToken<List<DownloadResource<Plan>>>() {}.type
        val params = HttpParams()
        params.put("resource", resourceArray.toString())
        YogaHttp.get("course/download/resource").baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable<List<DownloadResource<Plan>>>(type)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
                .subscribe(object : ApiObserver<List<DownloadResource<Plan>>>() {
                    override fun onNext(t: List<DownloadResource<Plan>>) {
                        super.onNext(t)
                        host.showLoading(false)

                        // Entries whose t is null are dropped, so the view may get fewer plans
                        // than were requested; the ArrayList copy hands showPlans a fresh list.
                        val plans = ArrayList(t.mapNotNull { it.t })
                        host.showPlans(plans)
                    }

                    override fun onError(e: YogaApiException) {
                        super.onError(e)
                        host.showLoading(false)
                        // The API error code and message go straight to the view's empty-state
                        // screen.
                        host.showEmptyNetworkWithImageAndText(e.errorCode, e.message)
                    }
                })
    }

    fun updateSchedule(list: List<Any>) {
        host.setLoading(false)

        val resourceArray = JSONArray()
        for (item in list
                .filter { (it is Session && it.selected) || (it is Plan && it.selected) }) {
            when (item) {
                is Session -> {
                    JSONObjectProxy().also {
                        it.put("resource_type", 1)
                        it.put("resource_id", item.sessionId)
                    }.also {
                        resourceArray.put(it)
                    }
                }

                is Plan -> {
                    JSONObjectProxy().also {
                        it.put("resource_type", 2)
                        it.put("resource_id", item.programId)
                    }.also {
                        resourceArray.put(it)
                    }
                }
            }
        }

        val params = HttpParams()
        params.put("resource", resourceArray.toString())
        // flatMap chains the deletion, so local files are removed only after the schedule post
        // emits, and are left alone if it fails.
        YogaHttp.post("course/resource/update/schedule").baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable<String>(String::class.java)
                .flatMap { deleteDownloads(list, false) }
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>()))
                .subscribe(object : ApiObserver<Long>() {
                    override fun onNext(t: Long) {
                        super.onNext(t)
                        host.setLoading(false)
                        host.showEmptyNetworkDefault()
                    }

                    override fun onError(e: YogaApiException) {
                        super.onError(e)
                        host.setLoading(false)
                        e.message.showToast()
                    }

                })
    }

    /**
     * 删除选中课程和训练营的已下载文件
     */
    fun deleteDownloads(list: List<Any>, justDeleteFile: Boolean): Observable<Long> {
        // Deletion runs when the observable is subscribed, not when this method returns; it emits
        // a single 0 and then completes.
        return Observable.create<Long> {
            for (item in list
                    .filter { (it is Session && it.selected) || (it is Plan && it.selected) }) {
                when (item) {
                    is Session -> {
                        DownloadUtil.deleteDownloadFiles(item.downloadWrapper)
                        item.fileLength = 0
                        // With justDeleteFile false, as updateSchedule passes it, items stay
                        // selected after their files are gone.
                        if (justDeleteFile) item.selected = false
                    }

                    is Plan -> {
                        // The plan's files are removed session by session; the plan's own
                        // fileLength is reset afterwards.
                        for (session in item.sessions) {
                            DownloadUtil.deleteDownloadFiles(session.downloadWrapper)
                        }
                        item.fileLength = 0
                        if (justDeleteFile) item.selected = false
                    }
                }
            }

            it.onNext(0)
            it.onComplete()
        }
    }
}
