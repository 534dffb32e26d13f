/*
 * Holds a previous weight schedule as Gson reads it from JSON, mapping snake_case keys onto these
 * properties; every property has a default, so keys missing from the JSON leave empty strings or
 * zeros.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

data class PreviousSchedule(
    /*
    * user schedule id
    * */
    @SerializedName("user_schedule_id")
    val userScheduleId : String = "",
    /*
    * current weight
    * */
    @SerializedName("current_weight")
    val currentWeight : Float = 0f,
    /*
    *goal weight
    * */
    @SerializedName("goal_weight")
    val goalWeight : Float = 0f,
    /*
    * init weight
    * */
    @SerializedName("init_weight")
    val initWeight : Float = 0f,
    /*
    * create time
    * */
    @SerializedName("create_time")
    val createTime : Long = 0,
    /*
    * report id
    * */
    @SerializedName("report_id")
    val reportId : Int = 0,
    /**
     * member_level 用户权益
     */
    @SerializedName("member_level")
    val memberLevel : Int = 0
)
