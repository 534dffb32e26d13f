package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *
 * package: model
 * 器材表表实例
 */
data class Equipment(
    @SerializedName("image_url") val imageUrl: String = "", // 列表显示icon
    @SerializedName("show_title") val showTitle: String = "",
    @SerializedName("detail_title") val detailTitle: String = "",
    val link: Link // 列表点击
) : Serializable
