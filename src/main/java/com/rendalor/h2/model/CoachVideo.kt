/*
 * Gson-mapped link, boolean level flag and title; Java serialization of an instance also requires
 * Link to be Serializable.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CoachVideo(
    @SerializedName("link") val link: Link = Link(),
    @SerializedName("resource_level") val resourceLevel: Boolean = false,
    @SerializedName("title") val title: String = ""
):Serializable
