/*
 * Carries one image with its id and a link, which JSON delivers under link_info.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCSingleImageContent(
    val id: String = "",
    val image: String = "",
    @SerializedName("link_info")
    val linkInfo: Link = Link()
) : Serializable
