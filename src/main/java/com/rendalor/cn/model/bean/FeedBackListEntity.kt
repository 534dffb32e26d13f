/*
 * Maps a JSON object keyed "1" to "5" onto five TagEntity fields, each defaulting to a TagEntity
 * whose type equals its key, and is Serializable so it can be passed whole.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FeedBackListEntity(
    @SerializedName("1")
    val tagBadEntity: TagEntity = TagEntity(type=1),
    @SerializedName("2")
    val tagMiddleEntity: TagEntity = TagEntity(type=2),
    @SerializedName("3")
    val tagGoodEntity: TagEntity = TagEntity(type=3),
    @SerializedName("4")
    val tagNotGoodEntity: TagEntity = TagEntity(type=4),
    @SerializedName("5")
    val tagNotBadEntity: TagEntity = TagEntity(type=5),
) :Serializable
