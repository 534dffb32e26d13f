/*
 * Loads the downloads that are stored locally and shows their server-side details through
 * DownloadView. Each public load follows the same chain: it reads DownloadWrapper rows from the
 * DAO inside Observable.create, turns them into a JSON array of resource_type/resource_id pairs,
 * and sends one GET to course/download/resource. If that array is empty, it skips the request and
 * passes on an empty list. Every path calls setLoading4(true) first and then setLoading4(false) in
 * both onNext and onError, so the loading flag is always cleared.
 */
package com.rendalor.h2.ui.course.manage.download

import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.cn.model.JSONObjectProxy
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.database.YogaDatabase
import com.rendalor.h2.database.dao.DownloadDao
import com.rendalor.h2.model.DownloadResource
import com.rendalor.h2.model.DownloadWrapper
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntelligenceForm
import com.rendalor.h2.model.Session
import com.rendalor.h2.model.UserScheduleData
import com.rendalor.kotlin.extensions.toIntSafely
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.json.JSONArray

/**
 * Presenter for the course download management screen.
 *
 * Loads downloaded resources ([Plan], [Session], etc.) that are completed in the local
 * database and fetches their details from the backend in one batch request.
 */
class CourseDownloadPresenter(view: DownloadView) : ViewReleaser<DownloadView>(view) {

    /**
     * This DAO comes from the database singleton and is used by every load and by the state update
     * in refreshDownloads.
     */
    private val wrapperDao: DownloadDao = YogaDatabase.getInstance().modelListDao()

    /**
     * Loads downloaded training plans.
     * Takes the completely downloaded plan resources and requests their details in one batch.
     */
    fun loadPlanDownloads() {
        // The loading flag stays set until the observer below gets either a result or an error.
        host.setLoading4(true)
        Observable.create<JSONArray> { emitter ->
            emitPlanResources(emitter)
        }.flatMap {
            // flatMap swaps the locally built array for the network Observable, so the DAO read
            // and the request form one chain under the schedulers composed next.
            requestPlanResources(it)
        }.compose(
            RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>())
        ).subscribe(object : ApiObserver<List<DownloadResource<Plan>>>() {
            override fun onNext(downloadResources: List<DownloadResource<Plan>>) {
                super.onNext(downloadResources)
                host.setLoading4(false)
                // mapNotNull drops every response entry whose payload t is null, so the view gets
                // only resolved plans.
                host.showPlans(downloadResources.mapNotNull { it.t })
            }

            override fun onError(e: YogaApiException) {
                super.onError(e)
                host.setLoading4(false)
                host.showEmptyNetworkWithImageAndText(e.errorCode, e.message)
            }
        })
    }

    private fun emitPlanResources(emitter: ObservableEmitter<JSONArray>) {
        // A null result from the DAO is treated as no rows, so the request step gets an empty
        // array.
        val wrappers = wrapperDao.getByStates(6, 2) ?: emptyList()
        val resources = JSONArray()
        // The rows are filtered for completion first and then deduplicated by type and object id.
        // For example, two completed rows with resourceObjId "12" produce one entry,
        // {"resource_type":2,"resource_id":12}.
        wrappers.filter { it.completed() }.distinctBy { it.resourceType to it.resourceObjId }
            .forEach { wrapper ->
                val jsonObject = JSONObjectProxy()
                jsonObject.put("resource_type", 2)
                jsonObject.put("resource_id", wrapper.resourceObjId.toIntSafely())
                resources.put(jsonObject)
            }
        emitter.onNext(resources)
        emitter.onComplete()
    }

    private fun requestPlanResources(resources: JSONArray): Observable<List<DownloadResource<Plan>>> {
        return if (resources.length() == 0) {
            // No rows means no network call: the observer receives an empty list and showPlans
            // gets an empty list.
            Observable.just(emptyList())
        } else {
            Logger.d(resources.toString())
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // can parse the List<DownloadResource<Plan>>.
            val type = object : TypeToken<List<DownloadResource<Plan>>>() {}.type
            val params = HttpParams()
            // The whole array is sent as one string in the single query parameter "resource".
            params.put("resource", resources.toString())
            YogaHttp.get("course/download/resource")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(type)
        }
    }

    /**
     * Loads downloaded single sessions.
     * Takes the completely downloaded session resources and requests their details in one batch.
     */
    fun loadSessionDownloads() {
        host.setLoading4(true)
        Observable.create<JSONArray> { emitter ->
            emitSessionResources(emitter)
        }.flatMap {
            requestSessionResources(it)
        }.compose(
            RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>())
        ).subscribe(object : ApiObserver<List<DownloadResource<Session>>>() {
            override fun onNext(downloadResources: List<DownloadResource<Session>>) {
                super.onNext(downloadResources)
                host.setLoading4(false)
                host.showSessions(downloadResources.mapNotNull { it.t })
            }

            override fun onError(e: YogaApiException) {
                super.onError(e)
                host.setLoading4(false)
                host.showEmptyNetworkWithImageAndText(e.errorCode, e.message)
            }
        })
    }

    private fun emitSessionResources(emitter: ObservableEmitter<JSONArray>) {
        val wrappers = wrapperDao.getByStates(6, 1) ?: emptyList()
        val resources = JSONArray()
        // Here the rows are deduplicated by type and resourceId before filtering. Of rows sharing
        // that key, only the first one is kept, and it must itself be completed to be sent.
        wrappers.distinctBy { it.resourceType to it.resourceId }
            .filter { wrapper ->
                wrapper.completed()
            }.forEach { wrapper ->
                val jsonObject = JSONObjectProxy()
                jsonObject.put("resource_type", 1)
                // Sessions are sent by resourceId, while plans above are sent by resourceObjId.
                jsonObject.put("resource_id", wrapper.resourceId.toIntSafely())
                resources.put(jsonObject)
            }
        emitter.onNext(resources)
        emitter.onComplete()
    }

    private fun requestSessionResources(resources: JSONArray): Observable<List<DownloadResource<Session>>> {
        return if (resources.length() == 0) {
            Observable.just(emptyList())
        } else {
            Logger.d(resources.toString())
            val type = object : TypeToken<List<DownloadResource<Session>>>() {}.type
            val params = HttpParams()
            params.put("resource", resources.toString())
            YogaHttp.get("course/download/resource")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable(type)
        }
    }

    /**
     * Loads downloaded plans, intelligence forms and user schedules in one batch request.
     * Local downloads whose sessions are no longer found in the response get their state updated.
     */
    fun refreshDownloads() {
        host.setLoading4(true)
        // The full wrapper list goes through the chain alongside the response, so that onNext can
        // check the local rows against the returned resources.
        Observable.create<List<DownloadWrapper>> { emitter ->
            emitAllResources(emitter)
        }.flatMap {
            requestMixedResources(it)
        }.compose(
            RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Any>())
        ).subscribe(object : ApiObserver<Pair<List<DownloadResource<Any>>, List<DownloadWrapper>>>() {
            override fun onNext(pair: Pair<List<DownloadResource<Any>>, List<DownloadWrapper>>) {
                super.onNext(pair)
                host.setLoading4(false)

                val resourceList = mutableListOf<Any>()
                // The list starts with every local row. Each row whose session appears in the
                // response is removed, and the remaining rows are treated as deprecated.
                val deprecatedWrapped = pair.second.toMutableList()

                pair.first.mapNotNull { it.t }.forEach {
                    // The payload type is only known at runtime, so instance checks choose the
                    // wrapper type to match: forms match type 4, schedules match type 5, and plans
                    // match type 3.
                    if (it is PracticeIntelligenceForm) {
                        it.calendarList.forEach { calendar ->
                            calendar.getSessionList().forEach { session ->
                                findWrapper(pair.second, 4, session.sessionId)?.let { wrapper ->
                                    deprecatedWrapped -= wrapper
                                }
                            }
                        }
                    } else if (it is UserScheduleData.UserSchedule) {
                        // Each schedule is marked ready before it is collected for the host.
                        it.ready(true)
                        it.sessionList.forEach { session ->
                            findWrapper(pair.second, 5, session.sessionId)?.let { wrapper ->
                                deprecatedWrapped -= wrapper
                            }
                        }
                    } else if (it is Plan) {
                        it.sessions.forEach { session ->
                            findWrapper(pair.second, 3, session.sessionId)?.let { wrapper ->
                                deprecatedWrapped -= wrapper
                            }
                        }
                    }
                    // Every non-null payload is added to the list shown, including payloads of a
                    // type that none of the branches above matched.
                    resourceList.add(it)
                }

                // The leftover rows are set to state 1 by package. When the response is empty,
                // every fetched row is leftover, including rows that were never sent.
                wrapperDao.updateStateByPackages(
                    1,
                    *deprecatedWrapped.map { it.pkg }.toTypedArray()
                )

                // The view receives both the resources to display and the rows that were just
                // updated.
                host.showResources(resourceList, deprecatedWrapped)
            }

            override fun onError(e: YogaApiException) {
                super.onError(e)
                host.setLoading4(false)
                host.showEmptyNetworkWithImageAndText(e.errorCode, e.message)
            }
        })
    }

    private fun emitAllResources(emitter: ObservableEmitter<List<DownloadWrapper>>) {
        // This load fetches all rows for these state arguments without filtering, and
        // requestMixedResources filters them later.
        val wrappers = wrapperDao.getByStates(6, 3, 4, 5) ?: emptyList()
        emitter.onNext(wrappers)
        emitter.onComplete()
    }

    private fun requestMixedResources(wrappers: List<DownloadWrapper>): Observable<Pair<List<DownloadResource<Any>>, List<DownloadWrapper>>> {
        return if (wrappers.isEmpty()) {
            // With no rows, the pair holds two empty lists, and onNext then calls the update with
            // no packages.
            Observable.just(Pair(emptyList(), wrappers))
        } else {
            val resources = JSONArray()
            // Only completed rows are sent, but rows that are not completed stay in the list
            // paired below. They can leave the deprecated list only if a returned resource lists
            // their session id.
            wrappers.filter { it.completed() }.distinctBy { it.resourceType to it.resourceObjId }
                .forEach { wrapper ->
                    val jsonObject = JSONObjectProxy()
                    // local resource type -> resource type of the request
                    jsonObject.put(
                        "resource_type", when (wrapper.resourceType) {
                            // The local type is mapped to the request type: 3 is sent as 3, 4 as
                            // 6, and any other type, such as 5, as 7.
                            3 -> 3
                            4 -> 6
                            else -> 7
                        }
                    )
                    jsonObject.put("resource_id", wrapper.resourceObjId.toIntSafely())
                    resources.put(jsonObject)
                }
            Logger.d(resources.toString())
            val type = object : TypeToken<List<DownloadResource<Any>>>() {}.type
            val params = HttpParams()
            params.put("resource", resources.toString())
            YogaHttp.get("course/download/resource")
                .baseUrl(ApiUrls.getApiUrl())
                .params(params)
                .generateObservable<List<DownloadResource<Any>>>(type)
                .map {
                    // The response is paired with the unfiltered wrapper list that the subscriber
                    // needs.
                    Pair(it, wrappers)
                }
        }
    }

    /**
     * This returns the first row whose resourceType equals the type and whose resourceId,
     * converted with toIntSafely, equals the session id, or null if there is none. Removing the
     * result with -= drops only that one occurrence.
     */
    private fun findWrapper(wrappers: List<DownloadWrapper>, type: Int, id: Int): DownloadWrapper? {
        return wrappers.find { wrapper ->
            wrapper.resourceType == type && wrapper.resourceId.toIntSafely() == id
        }
    }
}
