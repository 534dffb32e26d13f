/*
 * Holds one media entry's two text fields and integer duration, mapped to JSON keys by Gson
 * annotations.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Defaults let Kotlin callers omit any field; Serializable allows Java serialization of instances.
 */
data class StreamMedia(
    @SerializedName("media_cn")
    val streamMediaCn: String = "",
    @SerializedName("duration")
    val streamMediaDuration: Int = 0,
    @SerializedName("media_en")
    val streamMediaEn: String = ""
):Serializable
