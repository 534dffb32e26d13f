/*
 * Sends one "evaluate_action" event. The question type and action type are fixed at creation, and
 * media, project, lesson, live and score fields come from optional chainable setters. Nothing is
 * added at track time, so the payload is exactly what init and the setters wrote. A repeated
 * setter call overwrites its key. Failures while sending are printed and swallowed.
 */
package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil

class EvaluateAnalytics private constructor(quesType: String, actionType: String) {
    private val properties: JsonObject = JsonObject()
    fun setMediaType(mediaType: String): EvaluateAnalytics {
        properties.put("action_mediatype", mediaType)
        return this
    }

    fun setActionProjectId(actionProjectId: String): EvaluateAnalytics {
        properties.put("action_project_id", actionProjectId)
        return this
    }

    fun setActionLessonId(actionSessionId: String): EvaluateAnalytics {
        properties.put("action_lesson_id", actionSessionId)
        return this
    }

    fun setLiveId(liveId: String): EvaluateAnalytics {
        properties.put("live_id", liveId)
        return this
    }

    fun setScoreTag(scoreTag: String): EvaluateAnalytics {
        properties.put("score_tag", scoreTag)
        return this
    }

    fun setScoreContentTag(scoreContentTag: String): EvaluateAnalytics {
        properties.put("score_content_tag", scoreContentTag)
        return this
    }

    fun setScoreContentWord(scoreContentWord: String): EvaluateAnalytics {
        properties.put("score_content_word", scoreContentWord)
        return this
    }

    /**
     * Each call sends the same properties again, with no duplicate check.
     */
    fun track() {
        try {
            AnalyticsUtil.trackEvent("evaluate_action", properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun create(quesType: String, actionType: String): EvaluateAnalytics {
            return EvaluateAnalytics(quesType, actionType)
        }
    }

    init {
        properties.put("question_type_h2", quesType)
        properties.put("action_type", actionType)
    }
}
