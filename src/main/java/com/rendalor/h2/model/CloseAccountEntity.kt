/*
 * Holds a JSON payload parsed by Gson into nested immutable values: a day count, a three-size
 * logo, a nickname, a subscription code, a text list and level details. Every parameter has a
 * default, so a no-argument constructor exists and keys missing from the JSON keep these defaults.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

data class CloseAccountEntity(
    @SerializedName("going_day") val goingDay: Int = 0,
    @SerializedName("logo") val logo: Logo = Logo(),
    @SerializedName("nickName") val nickName: String = "",
    @SerializedName("is_subscribe") val isSubscribe: Int = 2,
    @SerializedName("text_list") val textList: List<Text> = emptyList(),
    @SerializedName("user_level_info") val userLevelInfo: UserLevelInfo = UserLevelInfo()
) {
    data class Logo(
        @SerializedName("big") val big: String = "",
        @SerializedName("middle") val middle: String = "",
        @SerializedName("small") val small: String = ""
    )

    data class Text(
        @SerializedName("text") val text: String = ""
    )

    data class UserLevelInfo(
        @SerializedName("user_level") val userLevel: Int = 0,
        @SerializedName("user_level_icon") val userLevelIcon: String = "",
        @SerializedName("user_level_name") val userLevelName: String = ""
    )
}
