/*
 * Collects practice event fields in an insertion-ordered map and sends them under an event name
 * the caller chooses. Setters overwrite by key, so the last value wins, and setActionVipInfo and
 * setActionVipInfoValue write the same key. track adds a first-start flag, copies the map into a
 * fresh JsonObject in insertion order and sends it. The map keeps its contents afterwards, so one
 * instance can send several events. Every setter stores a String, Int or Boolean, so the map can
 * be serialized with the object.
 */
package com.rendalor.h2.components.analytics

import com.rendalor.cn.model.bean.UserProperty
import com.rendalor.cn.utils.AnalyticsUtil
import java.io.Serializable

class PracticeAnalytics(actionType: String, actionMediaType: String) : Serializable {
    /**
     * Holds every field until track; a LinkedHashMap keeps the order in which keys were first
     * added.
     */
    private val values: LinkedHashMap<String, Any> = LinkedHashMap()
    fun setActionType(actionType: String): PracticeAnalytics {
        values["action_type"] = actionType
        return this
    }

    fun setActionName(actionName: String): PracticeAnalytics {
        values["action_name"] = actionName
        return this
    }

    fun setActionProjectId(actionProjectId: String): PracticeAnalytics {
        values["action_project_id"] = actionProjectId
        return this
    }

    fun setActionLessonId(actionLessonId: String): PracticeAnalytics {
        values["action_lesson_id"] = actionLessonId
        return this
    }

    fun setActionDays(actionDays: Int): PracticeAnalytics {
        values["action_days"] = actionDays
        return this
    }

    fun setActionTotalDays(actionTotalDays: Int): PracticeAnalytics {
        values["action_total_days"] = actionTotalDays
        return this
    }

    fun setActionVipInfo(actionVipInfo: Int): PracticeAnalytics {
        values["action_vip_info"] = actionVipInfo
        return this
    }

    fun setEntrance(entrance: String): PracticeAnalytics {
        values["entrance"] = entrance
        return this
    }

    fun setActionVipInfoValue(actionVipInfo: Int): PracticeAnalytics {
        values["action_vip_info"] = actionVipInfo
        return this
    }

    fun setPlayTimes(playTimes: Int): PracticeAnalytics {
        values["play_times"] = playTimes
        return this
    }

    fun setPlaySeconds(playSeconds: Int): PracticeAnalytics {
        values["play_seconds"] = playSeconds
        return this
    }

    fun setExitActionNums(exitActionNums: Int): PracticeAnalytics {
        values["exit_action_nums"] = exitActionNums
        return this
    }

    fun setExitActionPoseTimes(exitActionPoseTimes: Int): PracticeAnalytics {
        values["exit_action_pose_times"] = exitActionPoseTimes
        return this
    }

    fun setFirstTrain(isFirstTrain: Boolean): PracticeAnalytics {
        values["isfirst_train"] = isFirstTrain
        return this
    }

    fun setActionFreeType(actionFreeType: Int): PracticeAnalytics {
        values["action_free_type"] = actionFreeType
        return this
    }

    fun setCalorie(calorie: Int): PracticeAnalytics {
        values["calorie"] = calorie
        return this
    }

    fun track(eventName: String) {
        try {
            // Recomputed on each track call, so it reflects UserProperty at send time: when
            // getHasPlayed returns false, the flag is true.
            values["is_first_start_train"] = !UserProperty.getHasPlayed()
            // A new object on each call, so fields removed from the map never linger in a later
            // payload.
            val properties = JsonObject()
            for ((key, value) in values) {
                properties.put(key, value)
            }
            AnalyticsUtil.trackEvent(eventName, properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    init {
        // This works only because the values initializer above runs before init; if the
        // declaration were moved below this block, the map would still be null here.
        setActionType(actionType)
        values["action_mediatype"] = actionMediaType
    }
}
