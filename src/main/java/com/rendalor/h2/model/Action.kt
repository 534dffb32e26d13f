/*
 * Holds one exercise action as deserialized by Gson and passed between components via
 * Serializable. Its play file and audio list hold local playback data.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson reads playTime from either "play_time" or "PlayTime". Defaults apply to fields absent from
 * the JSON.
 */
data class Action(
        @SerializedName("action_id")
        val actionId: Int = 0,
        @SerializedName(value = "play_time", alternate = ["PlayTime"])
        var playTime: Long = 0,
        var key: String = "",
        var logo: String = "",
        var title: String = "",
        val desc: String = "",
        val image: String = "",
        val sessionId: Int = 0,
        val newActionInfo: List<NewActionInfo> = ArrayList(),
        val detail: ActionDetail? = null,
        @SerializedName("video_url")
        val videoUrl: String = "",
        var playCount: Int = 1,
        var playFile: String = "",
        val audioList: MutableList<ActionAudio> = ArrayList()) : Serializable {

    /**
     * True only when playFile is non-empty.
     */
    val isFile: Boolean
        get() = if (playFile.isNotEmpty()) true else false

    /**
     * Returns the id of the first NewActionInfo, or an empty string when the list is empty.
     */
    fun newActionId(): String {
        return if (newActionInfo.isEmpty()) "" else newActionInfo[0].id
    }
}
