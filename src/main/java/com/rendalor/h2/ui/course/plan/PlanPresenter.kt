package com.rendalor.h2.ui.course.plan

import com.rendalor.cn.components.yogahttp.ApiUrls
import com.rendalor.h2.basic.ViewReleaser
import com.rendalor.h2.components.observer.ApiObserver
import com.rendalor.h2.model.Plan
import com.rendalor.h2.ui.course.plan.adapter.mergeRemotePlan
import com.evvavo.http.YogaHttp
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.HttpParams
import com.evvavo.http.scheduler.RxScheduler
import io.reactivex.Observable

/**
 * 加载计划详情，结果交给 [PlanDetailView]
 */
class PlanPresenter(view: PlanDetailView) : ViewReleaser<PlanDetailView>(view) {

    /**
     * 加载计划详情；isFromCache 时先回调缓存的计划（缓存为空时跳过），再回调服务器的
     */
    fun loadPlanDetail(programId: Int, isFromCache: Boolean) {
        if (host == null) return
        var observable: Observable<Plan> = fetchPlanDetail(programId)
        if (isFromCache) {
            val cache = Observable.create<Plan> {
                it.onNext(getPlan(programId).also { p -> p.cache = true })
                it.onComplete()
            }
            observable = Observable.concatDelayError(listOf(cache, observable))
        }
        observable.compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer<Plan>()))
            .subscribe(object : ApiObserver<Plan>() {
                override fun onNext(plan: Plan) {
                    if (host == null || plan.programId == 0) return
                    host.onPlanLoaded(plan)
                }

                override fun onError(e: YogaApiException) {
                    super.onError(e)
                    host?.onPlanError(e)
                }
            })
    }
}

/**
 * 从服务器加载计划详情：与本地进度合并、建立索引并存入缓存
 */
fun fetchPlanDetail(programId: Int): Observable<Plan> {
    val params = HttpParams()
    params.put("program_id", programId)
    params.put("partner_source_type", "2")
    params.put("partner_source_id", programId)
    params.put("partner_list_page", "0")
    params.put("partner_list_size", "100")
    return YogaHttp.get("course/program/detail")
        .baseUrl(ApiUrls.getApiUrl())
        .params(params)
        .generateObservable(Plan::class.java)
        .map { plan ->
            mergeRemotePlan(programId, plan)
            plan.initIndex()
            savePlan(plan)
            plan
        }
}
