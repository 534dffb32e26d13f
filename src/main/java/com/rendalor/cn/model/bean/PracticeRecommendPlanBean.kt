/*
 * Carries a recommended goal name, practice duration and its Plan list, with Gson names mapping
 * the snake_case JSON keys.
 */
package com.rendalor.cn.model.bean

import com.rendalor.h2.model.Plan
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PracticeRecommendPlanBean(
    @SerializedName("goal_name")
    var goalName: String = "",
    @SerializedName("practice_duration")
    var practiceDuration: Int = 0,
    var programs: ArrayList<Plan> = ArrayList()
)
