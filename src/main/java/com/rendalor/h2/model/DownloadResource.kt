/*
 * Generic resource holder whose JSON parsing goes through DownloadResourceDeserializer instead of
 * Gson's reflective mapping; the payload t is mutable and nullable.
 */
package com.rendalor.h2.model

import com.rendalor.h2.model.deserializer.DownloadResourceDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(DownloadResourceDeserializer::class)
data class DownloadResource<T>(
    @SerializedName("resource_type")
    val resourceType: Int = 0,
    var t: T?
)
