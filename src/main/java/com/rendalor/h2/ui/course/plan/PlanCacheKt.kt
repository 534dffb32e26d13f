/*
 * Top-level functions that forward every plan cache read and write to PlanCacheStore, so callers
 * outside the module can reach the internal store. The JvmName annotation fixes the Java class
 * name under which Java code sees them as static methods.
 */
@file:JvmName("PlanCacheKt")

package com.rendalor.h2.ui.course.plan

import com.rendalor.cn.model.bean.PlanRecommendBean
import com.rendalor.cn.model.bean.Topic
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntensiveVideo

public fun getPlan(id: Int): Plan = PlanCacheStore.getPlan(id)

/**
 * Yields the last saved diversion timestamp for the current user, or an empty string when none was
 * saved.
 */
public fun getWechatDiversionTime(): String = PlanCacheStore.wechatDiversionTime

public fun savePlanRecommend(id: Int, bean: PlanRecommendBean) {
    PlanCacheStore.savePlanRecommend(id, bean)
}

public fun saveIntensiveVideo(id: Int, video: PracticeIntensiveVideo) {
    PlanCacheStore.saveIntensiveVideo(id, video)
}

public fun saveTopics(id: Int, topics: List<Topic?>) {
    PlanCacheStore.saveTopics(id, topics)
}

public fun savePlan(plan: Plan) {
    PlanCacheStore.savePlan(plan)
}

public fun getPlanRecommend(id: Int): PlanRecommendBean = PlanCacheStore.getPlanRecommend(id)

public fun saveWechatDiversionTime() {
    PlanCacheStore.saveWechatDiversionTime()
}

public fun getTopics(id: Int): List<Topic> = PlanCacheStore.getTopics(id)

public fun getIntensiveVideo(id: Int): PracticeIntensiveVideo =
    PlanCacheStore.getIntensiveVideo(id)
