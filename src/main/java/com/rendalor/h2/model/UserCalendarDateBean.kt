/*
 * Carries a user's calendar range and leave info, read from JSON via Gson.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The dates stay plain strings, and nothing here parses them or checks them against startDate and
 * endDate.
 */
data class UserCalendarDateBean(
    @SerializedName("start_date")
    val startDate: String = "",
    @SerializedName("end_date")
    val endDate: String = "",
    @SerializedName("has_content_date")
    val hasContentDate: List<String> = listOf(),//有计划和课表的日期
    @SerializedName("done_date")
    val doneDate: List<String> = listOf(),//有计划且完成了的日期
    @SerializedName("current_program")
    val currentProgram: List<String> = listOf(),//用户当前有效的通用计划包 name 数组
    @SerializedName("leave_info")
    val leaveInfo: LeaveInfo =LeaveInfo()//请假信息

) : Serializable
