/*
 * Describes a partner link by content, numeric type and path, each defaulting to empty or zero.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PartnerList(
    @SerializedName("link_content") val linkContent: String = "",
    @SerializedName("link_type") val linkType: Int = 0,
    val path: String = "",
) : Serializable
