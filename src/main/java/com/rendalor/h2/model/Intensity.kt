/*
 * Carries a session's displayed length in minutes and its duration, and formats each into a
 * string.
 */
package com.rendalor.h2.model

import com.rendalor.cn.R
import com.rendalor.cn.YogaApp
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Intensity(
    @SerializedName("display_duration")
    val displayDuration: Int = 0 /*时长 ，分钟数*/,
    val duration: Int = 0
) : Serializable {
    fun displayDuration(): String {
        // The minute suffix comes from string resources through the app context.
        return "$displayDuration${YogaApp.getContext().getString(R.string.minute)}"
    }

    fun durationXml(): String {
        // A duration of 15 gives the file name session_15.xml.
        return "session_$duration.xml"
    }
}
