/*
 * Holds a teacher's name, avatar, label with a numeric label type, and link, mapping snake_case
 * JSON keys through SerializedName.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TCTeacherInfo(
    val name: String = "",
    val avatar: String = "",
    val label: String = "",
    @SerializedName("label_type")
    val labelType: Int = 0,
    @SerializedName("link_info")
    val linkInfo: Link = Link()
) : Serializable
