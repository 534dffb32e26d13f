/*
 * Gson-mapped challenge progress: an image string and an in-progress count, defaulting to empty
 * and zero.
 */
package com.rendalor.cn.model

import com.google.gson.annotations.SerializedName

data class ChallengeProgressEntity(
    @SerializedName("img")
    val img: String = "",
    @SerializedName("in_progress_num")
    val inProgressNum: Int = 0
)
