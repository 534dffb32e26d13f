/*
 * Gson-mapped recommendation entry with a cover, program id and title, each defaulting to empty
 * values.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

data class KolRecommend(
    @SerializedName("logo_cover") val logoCover: String = "",
    @SerializedName("program_id") val programId: Int = 0,
    @SerializedName("title") val title: String = ""
)
