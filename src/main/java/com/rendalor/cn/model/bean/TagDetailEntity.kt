/*
 * Serializable tag item with Gson-mapped id and name, plus a local selection flag.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TagDetailEntity(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    var isSelected: Boolean = false
) : Serializable
