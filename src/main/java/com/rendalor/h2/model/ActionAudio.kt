/*
 * Pairs an audio file path with the start time at which it plays.
 */
package com.rendalor.h2.model

import java.io.Serializable

data class ActionAudio(var playFile: String = "",
                       var startTime: Long = 0) : Serializable
