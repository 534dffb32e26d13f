/*
 * Holds link fields parsed from JSON; path has no SerializedName, so Gson matches the key path.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MiniAppLink(
    @SerializedName("link_content")
    val linkContent: String = "",
    @SerializedName("link_type")
    val linkType: Int = 0,
    val path: String = ""
) : Serializable
