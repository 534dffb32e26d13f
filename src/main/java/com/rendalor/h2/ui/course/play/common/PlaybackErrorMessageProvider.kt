/*
 * Turns ExoPlayer playback errors into a code and message pair: code 1 when the renderer reported
 * that the format exceeds device capabilities, which also fires the optional callback, and 0
 * otherwise. Every error goes to crash reporting, and the message is always "Playback failed".
 */
package com.rendalor.h2.ui.course.play.common

import android.util.Pair
import com.rendalor.cn.utils.CrashReportUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.util.ErrorMessageProvider

internal class PlaybackErrorMessageProvider(
    private val playbackErrorCallback: ((Throwable) -> Unit)? = null
) : ErrorMessageProvider<Throwable> {
    override fun getErrorMessage(e: Throwable): Pair<Int, String> {
        // The cast throws ClassCastException for any Throwable that is not an
        // ExoPlaybackException.
        return toErrorMessage(e as ExoPlaybackException)
    }

    fun toErrorMessage(e: ExoPlaybackException): Pair<Int, String> {
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            val cause = e.rendererException
        }
        val errorCode = if (e.rendererFormatSupport == C.FORMAT_EXCEEDS_CAPABILITIES) {
            playbackErrorCallback?.invoke(e)
            1
        } else {
            0
        }
        CrashReportUtils.reportException(e)
        return Pair.create(errorCode, "Playback failed")
    }
}
