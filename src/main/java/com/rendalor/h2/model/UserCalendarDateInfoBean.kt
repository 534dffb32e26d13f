package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

/**
 * One calendar day's content (user/calendar/date/info): the plans of the day, the smart schedule's
 * sessions and the previous schedule. dateStamp is not sent: the presenter writes the asked stamp on.
 */
data class UserCalendarDateInfoBean(
    @SerializedName("date_stamp")
    var dateStamp: Long = 0L,
    @SerializedName("date_type")
    val dateType: Int = 0, //2 无练习，3 请假
    @SerializedName("date_program")
    val dateProgram: List<UserCalendarPlanBean> = listOf(),
    @SerializedName("intelligence")
    val intelligence: UserCalendarIntelligenceBean = UserCalendarIntelligenceBean(),
    @SerializedName("previous_schedule")
    val previousSchedule: PreviousSchedule = PreviousSchedule()
)

/** The day's smart schedule ("intelligence" of a calendar day), with the weights of its report. */
data class UserCalendarIntelligenceBean(
    @SerializedName("user_schedule_id")
    val userScheduleId: String = "",
    @SerializedName("current_weight")
    val currentWeight: Float = 0f,
    @SerializedName("goal_weight")
    val goalWeight: Float = 0f,
    @SerializedName("init_weight")
    val initWeight: Float = 0f,
    @SerializedName("create_time")
    val createTime: Long = 0,
    @SerializedName("report_id")
    val reportId: Int = 0,
    @SerializedName("member_level")
    val memberLevel: Int = 0,
    @SerializedName("page_from")
    val pageFrom: Int = 0,
    @SerializedName("level")
    val level: Int = 0,
    @SerializedName("has_future_schedule")
    val hasFutureSchedule: String = "",
    @SerializedName("session_list")
    val sessionList: UserCalendarIntelligenceSessionList = UserCalendarIntelligenceSessionList()
)
