/*
 * Holds one action's detail as parsed by Gson, mapping snake_case JSON keys onto Kotlin
 * properties. Nested values come from CoachVideo and ActionDetailBean.ExtendDesc, and the class is
 * Java-serializable.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.ActionDetailBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys missing from the JSON keep these defaults. The elective lists are List<Any>, so Gson fills
 * them with its generic maps, lists, strings and doubles. isCollect is the only var, so collection
 * state can change in place. Serialization succeeds only if the nested values are themselves
 * Serializable.
 */
data class ActionDetail(
        @SerializedName("action_elective")
        val actionElective: List<Any> = ArrayList(),
        @SerializedName("cate_title")
        val cateTitle: String = "",
        @SerializedName("coach_video")
        val coachVideo: CoachVideo? = null,
        @SerializedName("effect_title")
        val effectTitle: List<String> = ArrayList(),
        @SerializedName("extend")
        val extend: List<ActionDetailBean.ExtendDesc> = ArrayList(),
        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("is_collect")
        var isCollect: Boolean = false,
        @SerializedName("kol_elective")
        val kolElective: List<Any> = ArrayList(),
        @SerializedName("level_sub_title")
        val levelSubTitle: String = "",
        @SerializedName("level_title")
        val levelTitle: String = "",
        @SerializedName("logo_detail")
        val logoDetail: String = "",
        @SerializedName("place_title")
        val placeTitle: List<String> = ArrayList(),
        @SerializedName("program_elective")
        val programElective: List<Any> = ArrayList(),
        @SerializedName("sanskrit_title")
        val sanskritTitle: String = "",
        @SerializedName("session_elective")
        val sessionElective: List<Any> = ArrayList(),
        @SerializedName("share_url")
        val shareUrl: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("video_url")
        val videoUrl: String = ""
) : Serializable
