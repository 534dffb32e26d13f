/*
 * Serializable wrapper for the link_video_list array of LinkVideo, which defaults to an empty
 * list.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PracticeIntensiveVideo(
        @SerializedName("link_video_list")
        val linkVideoList: List<LinkVideo> = emptyList()
) : Serializable
