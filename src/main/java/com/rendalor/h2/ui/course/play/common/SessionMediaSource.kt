/*
 * Builds the ordered list of media a course session plays: an opening clip, one entry per action,
 * then a closing clip. In streaming mode it registers as a download listener, starts downloading
 * the course package and meanwhile plays each action from its remote video URL. When progress for
 * this course reaches 100, it picks the longest intensity, loads the offline content and rebuilds
 * playItems from local files. In non-streaming mode it loads the offline content at once. A
 * download error sets a retry flag, and retryPendingDownload restarts the download once the
 * network is connected.
 */
package com.rendalor.h2.ui.course.play.common

import android.content.Context
import android.net.Uri
import com.rendalor.cn.YogaApp
import com.rendalor.cn.media.exo.demo.player.DemoUtil
import com.rendalor.h2.components.download.DownloadListener2
import com.rendalor.h2.components.download.DownloadManager
import com.rendalor.h2.model.Action
import com.rendalor.h2.model.CoursePlay
import com.rendalor.h2.model.DownloadWrapper
import com.rendalor.h2.model.Intensity
import com.rendalor.h2.util.FileUtils
import com.rendalor.h2.util.NetworkUtil
import com.rendalor.plugin.droidassist.ReflectionTransform
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import java.io.File
import java.lang.reflect.InvocationTargetException

class SessionMediaSource(
    private val coursePlay: CoursePlay,
    private val context: Context,
    /**是否流式播放*/
    private var streaming: Boolean
) : DownloadListener2 {
    /**
     * Replaced as a whole and never changed in place: it is built in init and built again after
     * the download completes, so anything holding the old list must read it again.
     */
    var playItems: List<ActionMediaSource>
        private set

    val actions: List<Action>
        get() = coursePlay.actList

    /**
     * Registering as a listener before starting the download lets onProgress see its progress;
     * playItems is built last because buildPlayItems depends on streaming and, when offline, on
     * the loaded local files.
     */
    init {
        if (streaming) {
            DownloadManager.getInstance().addListener(this)
            DownloadManager.getInstance().startDownload(coursePlay.downloadWrapper)
        } else {
            MeditationSessionMapper.loadOfflineContent(coursePlay)
        }
        playItems = buildPlayItems()
    }

    private fun onDownloadComplete() {
        // The comparator sorts by duration, longest first, so first() is the longest intensity;
        // for example, durations 10, 20 and 15 sort to 20, 15, 10 and 20 is used. first() throws
        // if the intensity list is empty.
        coursePlay.playMajorInfo = coursePlay.intensity
            .sortedWith(IntensityDurationComparator())
            .first().durationXml()
        // If the offline content can't be loaded, streaming stays true and the streamed playItems
        // remain in use.
        if (!MeditationSessionMapper.loadOfflineContent(coursePlay)) {
            return
        }
        // Cleared before the rebuild so that createActionSources takes the local-file branch.
        streaming = false
        playItems = buildPlayItems()
    }

    private var progressListener: ((Int) -> Unit)? = null

    fun setProgressListener(testProgress: (Int) -> Unit) {
        progressListener = testProgress
    }

    override fun onProgress(downloadWrapper: DownloadWrapper, progress: Int) {
        // Events for other downloads are ignored; the progress listener hears 100 before playItems
        // is rebuilt.
        if (!DownloadWrapper.equals(downloadWrapper, coursePlay.downloadWrapper)) {
            return
        }
        progressListener?.invoke(progress)
        if (progress == 100) {
            onDownloadComplete()
        }
    }

    /**
     * Set by onError and cleared only when a retry is actually started.
     */
    private var retryPending = false

    /**
     * Does nothing unless an error has happened and the network is connected; while offline, it
     * has to be called again later.
     */
    fun retryPendingDownload() {
        if (retryPending && NetworkUtil.isConnected()) {
            retryPending = false
            DownloadManager.getInstance().startDownload(coursePlay.downloadWrapper)
        }
    }

    override fun onCancelled(downloadWrapper: DownloadWrapper) {
    }

    override fun onError(downloadWrapper: DownloadWrapper, errorCode: Int, extra: Long) {
        retryPending = true
    }

    /**
     * The order is fixed: the opening clip at index 0, the actions at 1..n, and the closing clip
     * at n+1.
     */
    private fun buildPlayItems(): List<ActionMediaSource> {
        val playItems = mutableListOf<ActionMediaSource>()

        playItems.add(createPlaceholderItem(true))

        playItems.addAll(buildActionItems())

        playItems.add(createPlaceholderItem(false))

        return playItems
    }

    /**
     * Placeholders carry an empty Action and no per-audio list, and they always point at local
     * files in the app's video directory, whether or not the session is streaming.
     */
    private fun createPlaceholderItem(begin: Boolean): ActionMediaSource {
        val appDir = FileUtils.getAppDir(YogaApp.getContext(), "video")
        val destFile: File
        val index: Int
        val step: Int
        if (begin) {
            index = 0
            step = 0
            // resourceLevel chooses between the two opening clips.
            destFile = if (coursePlay.resourceLevel) {
                File(appDir, "videoBeginVip_8.mp4")
            } else {
                File(appDir, "videoBeginNormal_8.mp4")
            }
        } else {
            // For n actions this gives n+1; for example, 3 actions give index 4, right after the
            // last action's 1+index of 3.
            index = 2 + (coursePlay.actList.size - 1)
            step = 4
            destFile = File(appDir, "videoEnd_9.mp4")
        }
        val mediaItem = MediaItem.Builder().setUri(Uri.fromFile(destFile)).build()
        val mediaSource = createMediaSource2(mediaItem, context)
        return ActionMediaSource(
            Action(), index, step, PlaybackMediaSource(mediaSource), null
        )
    }

    private fun buildActionItems(): List<ActionMediaSource> {
        val actionItems = mutableListOf<ActionMediaSource>()
        actions.forEachIndexed { index, action ->
            val step = when {
                index == 0 -> if (actions.size == 1) 5 else 1
                index == actions.size - 1 -> 3
                else -> 2
            }
            val pair = createActionSources(action)
            actionItems.add(ActionMediaSource(action, 1 + index, step, pair.first, pair.second))
        }
        return actionItems
    }

    /**
     * @return Pair(videoSession, videoPerAction)
     */
    private fun createActionSources(action: Action): Pair<PlaybackMediaSource, List<PlaybackMediaSource>?> {
        // The factory must be non-null; if the reflective lookup returns null, !! throws here.
        val dataSourceFactory = getDataSourceFactory(context)!!
        val videoSession: MediaSource
        val videoPerAction: List<PlaybackMediaSource>?
        if (streaming) {
            val mediaItem = MediaItem.Builder().setUri(Uri.parse(action.videoUrl)).build()
            videoSession = createMediaSource2(mediaItem, context)
            videoPerAction = null
        } else {
            videoPerAction = action.audioList.map {
                val file = File(it.playFile)
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(
                        MediaItem.Builder()
                            .setUri(Uri.fromFile(file))
                            .setClipStartPositionMs(it.startTime)
                            .build()
                    )
                PlaybackMediaSource(mediaSource, file.absolutePath)
            }
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.Builder().setUri(Uri.fromFile(File(action.playFile))).build())
            videoSession = mediaSource
        }
        return Pair(PlaybackMediaSource(videoSession), videoPerAction)
    }

    /**
     * Swapping the operands passed to compareValues gives a descending order by duration.
     */
    private class IntensityDurationComparator : Comparator<Intensity> {
        override fun compare(o1: Intensity, o2: Intensity): Int {
            return compareValues(o2.duration, o1.duration)
        }
    }

    companion object {
        /**
         * Obtains the data source factory from DemoUtil via reflection; null if the call fails.
         */
        fun getDataSourceFactory(context: Context): DataSource.Factory? {
            try {
                val method =
                    DemoUtil::class.java.getDeclaredMethod(
                        "getDataSourceFactory",
                        Context::class.java
                    )
                // The method is made accessible so it can be invoked even if it isn't public;
                // passing null as the receiver treats it as static.
                method.isAccessible = true
                return ReflectionTransform.invoke(
                    "com.rendalor.h2.ui.course.play.common.SessionMediaSource\$Companion.getDataSourceFactory(android.content.Context)",
                    method,
                    null,
                    context
                ) as DataSource.Factory
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
            // Reached only after one of the three caught exceptions; any other exception, such as
            // a failed cast, propagates to the caller.
            return null
        }

        /**
         * Every source built here is progressive; this throws if the factory lookup returns null.
         */
        fun createMediaSource2(mediaItem: MediaItem, context: Context): MediaSource {
            val dataSourceFactory = getDataSourceFactory(context)!!
            return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        }
    }
}
