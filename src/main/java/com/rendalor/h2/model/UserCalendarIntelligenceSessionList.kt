/*
 * Holds one day's check-in and practice status plus its session list. Gson fills it from JSON
 * through the snake_case keys, and Java serialization carries it between components.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor and any JSON key that
 * is absent keeps its default here; note that several counts arrive as strings.
 */
data class UserCalendarIntelligenceSessionList(
        @SerializedName("practice_date")
        val practiceDate: Long = 0L, //最后一天练习时间

        @SerializedName("day_order")
        val dayOrder: Int = 0, //打卡天数

        @SerializedName("day_type")
        val dayType: String = "", //1练习，0今日未练习，2补救日

        @SerializedName("practiced_count")
        val practicedCount: String = "", //今日完成训练次数

        @SerializedName("practice_time")
        val practiceTime: String = "", //今日开始训练时间

        @SerializedName("session_count")
        val sessionCount: String = "", //每日要练习动作次数

        @SerializedName("is_today")
        val isToday: String = "", //今天是否练习

        @SerializedName("is_last_day")
        val isLastDay: String = "", //最后一天练习

        @SerializedName("yesterday_done")
        val yesterdayDone: Boolean = false, //昨日循环是否完成

        @SerializedName("is_first_train")
        val isFirstTrain: Boolean = false, //是否首次练习

        @SerializedName("sessions")
        val sessions: List<Session> = emptyList()
): Serializable
