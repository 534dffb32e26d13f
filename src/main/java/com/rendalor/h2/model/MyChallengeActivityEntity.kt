/*
 * Holds a user's challenge activities parsed from JSON, split into three lists under the keys
 * complete, in_progress and not_start, each holding ChallengeActivity entries. Every field has a
 * default, so missing keys leave empty lists, empty strings or zero.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson can use before filling the keys that are present.
 */
data class MyChallengeActivityEntity(
    @SerializedName("complete")
    val complete: List<ChallengeActivity> = emptyList(),
    @SerializedName("in_progress")
    val inProgress: List<ChallengeActivity> = emptyList(),
    @SerializedName("not_start")
    val notStart: List<ChallengeActivity> = emptyList()
) {
    /**
     * Implements Serializable, so Java serialization of an entry also needs its Link field to be
     * serializable.
     */
    data class ChallengeActivity(
        @SerializedName("content_type")
        val contentType: Int = 0,
        @SerializedName("count_down")
        val countDown: String = "",
        @SerializedName("end_time")
        val endTime: Int = 0,
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("img")
        val img: String = "",
        @SerializedName("link")
        val link: Link = Link(),
        @SerializedName("name")
        val name: String = "",
        @SerializedName("process")
        val process: Int = 0,
        @SerializedName("start_time")
        val startTime: Int = 0,
        @SerializedName("type")
        val type: Int = 0,
        @SerializedName("enroll_user_num")
        val enrollUserNum: Int = 0
    ) : Serializable
}
