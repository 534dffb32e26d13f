/*
 * Models a challenge-activity payload that Gson reads from JSON. The outer entity holds a list of
 * banners and two lists of the same HotActivity item type. Each nested class maps snake_case JSON
 * keys onto camelCase properties through SerializedName.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can build
 * through. Keys missing from the JSON then keep these defaults, such as empty lists.
 */
data class ChallengeActivityEntity(
    @SerializedName("all_activity")
    val allActivity: List<HotActivity> = emptyList(),
    @SerializedName("banner")
    val banner: List<Banner> = emptyList(),
    @SerializedName("hot_activity")
    val hotActivity: List<HotActivity> = emptyList()
){
    data class Banner(
        @SerializedName("content_id")
        val contentId: Int = 0,
        @SerializedName("content_type")
        val contentType: Int = 0,
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("img")
        val img: String = "",
        @SerializedName("link")
        val link: Link = Link()
    )

    /**
     * type and isLastInModule are mutable and carry no SerializedName, so Gson matches them by
     * field name and they can also be set after parsing.
     */
    data class HotActivity(
        @SerializedName("content_id")
        val contentId: Int = 0,
        @SerializedName("content_type")
        val contentType: Int = 0,
        @SerializedName("enroll_end_time")
        val enrollEndTime: Long = 0,
        @SerializedName("enroll_start_time")
        val enrollStartTime: Long = 0,
        @SerializedName("enroll_user_number")
        val enrollUserNumber: Int = 0,
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("img")
        val img: String = "",
        @SerializedName("link")
        val link: Link = Link(),
        @SerializedName("name")
        val name: String = "",
        var type: Int = 0,
        var isLastInModule:Boolean = false
    )
}
