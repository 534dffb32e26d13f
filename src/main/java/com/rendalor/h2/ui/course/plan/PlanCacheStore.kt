/*
 * Reads and writes plan, recommendation, topic-list, intensive-video and WeChat diversion data in
 * the shared DataStore. Keys are built from the program id, or from the user id for the diversion
 * time. Each getter falls back to a new default object, an empty list or an empty string when
 * nothing is stored, so callers never receive null.
 */
package com.rendalor.h2.ui.course.plan

import com.rendalor.cn.model.bean.PlanRecommendBean
import com.rendalor.cn.model.bean.Topic
import com.rendalor.h2.components.datastore.DataStore
import com.rendalor.h2.model.Plan
import com.rendalor.h2.model.PracticeIntensiveVideo
import com.rendalor.h2.util.UserUtil
import com.google.gson.reflect.TypeToken

/**
 * Caches plan data in [DataStore].
 */
internal object PlanCacheStore {

    /**
     * Looks up the DataStore singleton on every access instead of holding a reference.
     */
    private val store: DataStore
        get() = DataStore.instance()

    // --- Plan ---

    /** Returns the cached plan for [programId], or an empty Plan if nothing is cached. */
    fun getPlan(programId: Int): Plan = store.getPlan(programId.toString()) ?: Plan()

    /** Caches [newPlan] under its program id. */
    fun savePlan(newPlan: Plan) {
        // Keyed by the bare program id with no prefix, which getPlan reads back through the
        // store's dedicated getPlan.
        store.put(newPlan.programId.toString(), newPlan)
    }

    // --- PlanRecommend ---

    fun getPlanRecommend(programId: Int): PlanRecommendBean =
        store.get("plan_recommend_$programId", PlanRecommendBean::class.java)
            ?: PlanRecommendBean()

    fun savePlanRecommend(programId: Int, planRecommend: PlanRecommendBean) {
        store.put("plan_recommend_$programId", planRecommend)
    }

    // --- Topics ---

    fun getTopics(programId: Int): List<Topic> {
        // The TypeToken carries the full generic list type, so the store can rebuild the saved
        // list's elements.
        val type = object : TypeToken<List<Topic?>?>() {}.type
        return store.get("plan_topic_$programId", type) as List<Topic>? ?: emptyList()
    }

    fun saveTopics(programId: Int, topics: List<Topic?>) {
        store.put("plan_topic_$programId", topics)
    }

    // --- WeChatDiversion ---

    val wechatDiversionTime: String
        get() = store.get("plan_wechat_diversion_" + UserUtil.getUid(), String::class.java) ?: ""

    fun saveWechatDiversionTime() {
        // Stores the current epoch milliseconds as a string under a key per user id, so each
        // account keeps its own time.
        store.put("plan_wechat_diversion_" + UserUtil.getUid(), System.currentTimeMillis().toString())
    }

    // --- IntensiveVideo ---

    fun getIntensiveVideo(programId: Int): PracticeIntensiveVideo =
        store.get("plan_intensive_video_$programId", PracticeIntensiveVideo::class.java)
            ?: PracticeIntensiveVideo()

    fun saveIntensiveVideo(programId: Int, video: PracticeIntensiveVideo) {
        store.put("plan_intensive_video_$programId", video)
    }
}
