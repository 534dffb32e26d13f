/*
 * Holds a challenge's description texts and day counts, mapped from snake_case JSON keys through
 * Gson.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable lets it pass through Java serialization; id has no SerializedName, so Gson matches
 * it by field name.
 */
data class ChallengeConfig(
    @SerializedName("award_desc")
    val awardDesc: String = "",
    @SerializedName("challenge_desc")
    val challengeDesc: String = "",
    val id: Int = 0,
    @SerializedName("pass_days")
    val passDays: Int = 0,
    @SerializedName("remain_days")
    val remainDays: Int = 0,
    @SerializedName("task_desc")
    val taskDesc: String = ""
):Serializable
