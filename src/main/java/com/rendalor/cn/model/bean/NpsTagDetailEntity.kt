/*
 * Carries one tag's id and name, plus a mutable isSelected flag for selection state.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

data class NpsTagDetailEntity(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    var isSelected: Boolean = false,
)
