/*
 * Serializable Gson model carrying the share logo and two share URLs, each defaulting to empty.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ShareInfo(
    @SerializedName("share_logo") val shareLogo: String = "",
    @SerializedName("share_result_url") val shareResultUrl: String = "",
    @SerializedName("share_url") val shareUrl: String = ""
) : Serializable
