/*
 * Holds Gson-mapped challenge counts and mini-program links; all fields have defaults, so a
 * missing JSON key leaves zero or an empty object.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PartnerChallenge(
    @SerializedName("challenge_config") val challengeConfig: ChallengeConfig = ChallengeConfig(),
    @SerializedName("finish_group_count") val finishGroupCount: Int = 0,
    @SerializedName("history_total_count") val historyTotalCount: Int = 0,
    @SerializedName("ing_group_count") val ingGroupCount: Int = 0,
    @SerializedName("mini_app_link") val miniAppLink: MiniAppLink = MiniAppLink(),
    @SerializedName("mini_app_link_home") val miniAppLinkHome: MiniAppLink = MiniAppLink(),
) : Serializable
