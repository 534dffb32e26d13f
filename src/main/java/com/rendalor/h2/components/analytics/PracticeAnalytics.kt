package com.rendalor.h2.components.analytics

import com.rendalor.cn.model.bean.UserProperty
import com.rendalor.cn.utils.AnalyticsUtil
import java.io.Serializable

class PracticeAnalytics(actionType: String, actionMediaType: String) : Serializable {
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

    fun setActionDays(i: Int): PracticeAnalytics {
        values["action_days"] = i
        return this
    }

    fun setActionTotalDays(i: Int): PracticeAnalytics {
        values["action_total_days"] = i
        return this
    }

    fun setActionVipInfo(i: Int): PracticeAnalytics {
        values["action_vip_info"] = i
        return this
    }

    fun setEntrance(entrance: String): PracticeAnalytics {
        values["entrance"] = entrance
        return this
    }

    fun setActionVipInfoValue(i: Int): PracticeAnalytics {
        values["action_vip_info"] = i
        return this
    }

    fun setPlayTimes(i: Int): PracticeAnalytics {
        values["play_times"] = i
        return this
    }

    fun setPlaySeconds(i: Int): PracticeAnalytics {
        values["play_seconds"] = i
        return this
    }

    fun setExitActionNums(i: Int): PracticeAnalytics {
        values["exit_action_nums"] = i
        return this
    }

    fun setExitActionPoseTimes(i: Int): PracticeAnalytics {
        values["exit_action_pose_times"] = i
        return this
    }

    fun setFirstTrain(z: Boolean): PracticeAnalytics {
        values["isfirst_train"] = z
        return this
    }

    fun setActionFreeType(i: Int): PracticeAnalytics {
        values["action_free_type"] = i
        return this
    }

    fun setCalorie(i: Int): PracticeAnalytics {
        values["calorie"] = i
        return this
    }

    fun track(eventName: String) {
        try {
            values["is_first_start_train"] = !UserProperty.getHasPlayed()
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
        setActionType(actionType)
        values["action_mediatype"] = actionMediaType
    }
}
