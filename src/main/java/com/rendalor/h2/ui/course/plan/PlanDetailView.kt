/*
 * Callback contract a plan detail screen implements to receive loaded plans, intensive videos,
 * topics, errors, API results, messages and refresh state. Only onPlanLoaded and onDiversionLoaded
 * are abstract; the rest default to doing nothing, so an implementer overrides just what it needs.
 */
package com.rendalor.h2.ui.course.plan

import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.model.LocalJoinPlanResultBean
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntensiveVideo
import com.rendalor.h2.model.WechatDiversion
import com.evvavo.http.exception.YogaApiException
import com.evvavo.http.model.YogaResult

/**
 * Plan 数据的视图回调接口。
 * 除 [onPlanLoaded] 与 [onDiversionLoaded] 外均有空的默认实现。
 */
public interface PlanDetailView : LifecycleView {

    public fun onLocalJoinPlanLoaded(localJoinPlanResultBean: LocalJoinPlanResultBean) {
    }

    public fun onPlanLoaded(plan: Plan)

    public fun onIntensiveVideoLoaded(intensiveVideo: PracticeIntensiveVideo) {
    }

    public fun onDiversionLoaded(wechatDiversion: WechatDiversion.Diversion)

    public fun onPlanError(e: YogaApiException) {
    }

    public fun onPlanResult(result: YogaResult?) {
    }

    public fun onPlanMessage(s: String) {
    }

    public fun setRefreshing(refreshing: Boolean) {
    }

    /**
     * Receives a mutable list, whereas onTopicsUpdated receives a read-only one.
     */
    public fun onTopicsLoaded(list: MutableList<Any>) {
    }

    public fun onTopicsUpdated(topicList: List<Any>) {
    }
}
