/*
 * Holds the weight figures needed to open an intelligence report and turns them into a percentage
 * of the planned loss achieved so far; getMax supplies that planned loss, initial minus goal, as
 * the denominator.
 */
package com.rendalor.h2.model

import com.rendalor.cn.utils.CommonUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IntelligenceReportJumpBean(
    @SerializedName("user_schedule_id")
    var userScheduleId: String = "",
    @SerializedName("current_weight")
    var currentWeight: Float = 0f,
    @SerializedName("goal_weight")
    var goalWeight: Float = 0f,
    @SerializedName("init_weight")
    var initWeight: Float = 0f,
    @SerializedName("create_time")
    var createTime: Long = 0,
    @SerializedName("report_id")
    var reportId: String = "",
    @SerializedName("member_level")
    var memberLevel: Int = 0 // 1 普通用户 2 VIP用户
): Serializable {

    fun getProcessText(): Int {
        val max = getMax()
        // A goal above the initial weight makes max negative, so the text is 0.
        if (max < 0) {
            return 0
        }
        if (getMax() == 0f) { //max是0, 当前体重>初始体重为0%, 否则100%
            return if (currentWeight > initWeight) 0 else 100
        }
        val sub = initWeight - currentWeight
        if (sub <= 0) {
            return 0
        }
        // For example init 80, goal 70 and current 75 give max 10 and sub 5, so a ratio of 0.5
        // becomes 50; no upper clamp is applied here.
        return (CommonUtil.divideFloat(sub, getMax(), 2) * 100).toInt()
    }

    fun getMax(): Float {
        return initWeight - goalWeight
    }

    fun getProgress(): Int {
        val max = getMax()
        if (max == 0f) { //max是0, 当前体重>初始体重为0%, 否则100%
            return if (currentWeight > initWeight) 0 else 100
        }
        val sub = initWeight - currentWeight
        if (sub <= 0) {
            return 0
        }
        // A result at or above 100, reached at or past the goal, is capped at 100.
        return (CommonUtil.divideFloat(sub, getMax(), 2) * 100).let {
            if (it >= 100) {
                100
            } else {
                it.toInt()
            }
        }
    }


    /**
     * Any level of 2 or above counts as VIP.
     */
    fun isVip(): Boolean {
        return memberLevel > 1
    }
}
