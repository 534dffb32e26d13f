/*
 * Chooses where a course's audio comes from: when streaming it registers itself with the
 * DownloadManager singleton and starts downloading the item while playback reads the remote URL,
 * otherwise it loads offline content and plays the local file. Progress for this course's item is
 * passed to an optional listener, and a download error leaves a flag that the caller clears by
 * calling retryDownloadIfNeeded.
 */
package com.rendalor.h2.ui.course.play.common

import android.content.Context
import android.net.Uri
import com.rendalor.h2.components.download.DownloadListener2
import com.rendalor.h2.components.download.DownloadManager
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.DownloadWrapper
import com.rendalor.h2.util.NetworkUtil
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import java.io.File

class DownloadPlaybackSource(
    private val coursePlay: CoursePlay,
    private val context: Context,
    private val streaming: Boolean
) : DownloadListener2 {
    // Set after a download error so the download can be restarted once the network is back
    private var pendingRetry = false
    private var progressListener: ((Int) -> Unit)? = null

    /**
     * Construction has side effects: a streaming instance registers as a listener and starts its
     * download before any media source is requested.
     */
    init {
        if (streaming) {
            DownloadManager.getInstance().addListener(this)
            DownloadManager.getInstance().startDownload(coursePlay.downloadWrapper)
        } else {
            MeditationSessionMapper.loadOfflineContent(coursePlay, true)
        }
    }

    fun isStreaming(): Boolean = streaming

    fun createMediaSource(): MediaSource {
        // Streaming plays the remote audioUrl directly, not the file being downloaded; offline
        // mode plays the local playFile path, after loadOfflineContent has run in init.
        val uri = if (streaming) {
            Uri.parse(coursePlay.meditation.audioUrl)
        } else {
            Uri.fromFile(File(coursePlay.meditation.playFile))
        }
        return SessionMediaSource.createMediaSource2(MediaItem.Builder().setUri(uri).build(), context)
    }

    fun setProgressListener(testProgress: (Int) -> Unit) {
        progressListener = testProgress
    }

    override fun onProgress(downloadWrapper: DownloadWrapper, progress: Int) {
        // Only progress for this course's own wrapper is forwarded; callbacks for other items are
        // ignored.
        if (DownloadWrapper.equals(downloadWrapper, coursePlay.downloadWrapper)) {
            progressListener?.invoke(progress)
        }
    }

    fun retryDownloadIfNeeded() {
        // Does nothing unless an error occurred and the network is connected; the flag is cleared
        // before restarting, so each error leads to at most one restart.
        if (pendingRetry && NetworkUtil.isConnected()) {
            pendingRetry = false
            DownloadManager.getInstance().startDownload(coursePlay.downloadWrapper)
        }
    }

    override fun onError(downloadWrapper: DownloadWrapper, errorCode: Int, extra: Long) {
        pendingRetry = true
    }

    override fun onCancelled(downloadWrapper: DownloadWrapper) {
    }
}
