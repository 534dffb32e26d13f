/*
 * Holds the data a player needs for one course: identifiers, display text, streaming URL and
 * duration, download state, action and meditation lists, and analytics and upload beans. The
 * builders in CoursePlayLevel fill the mutable fields right after construction. Both streaming
 * checks pass only the flag, meditation and actList to MeditationSessionMapper, so those fields
 * must be filled first. As a data class, equals and hashCode use only resourceType and
 * playMajorInfo, so objects for different sessions with the same pair compare equal.
 */
package com.rendalor.h2.model

import android.graphics.Bitmap
import android.text.TextUtils
import com.rendalor.cn.YogaApp
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.model.bean.MeditationBean
import com.rendalor.h2.components.analytics.PracticeAnalytics
import com.rendalor.h2.ui.course.play.common.MeditationSessionMapper
import java.io.File
import java.io.Serializable

data class CoursePlay(
    val resourceType: Int,
    var playMajorInfo: String
) : Serializable {
    var sessionId = 0
    var o2CategoryId = 0
    var o2SessionId = 0
    var planId = 0
    var resourceLevel = false
    var sessionIndex = 0
    var subSessionIndex = 0
    var hasHead = false
    var hasFoot = false
    var sessionLogo = ""
    var sessionTitle = ""
    var smartScreenUrl = ""

    /**
     * Reading this before it is assigned throws; kolToCoursePlay and oldKolToCoursePlay never
     * assign it.
     */
    lateinit var downloadWrapper: DownloadWrapper
    var intelligenceId = ""
    var intensity = listOf<Intensity>()

    var actList = mutableListOf<Action>()
    var meditationList = mutableListOf<MeditationBean>()
    var meditation = MeditationBean()
    var actionEffect = ""
    var isTrail = false
    var isFirstTrain = false
    var smartScreenDuration: Long = 0
    var recommendSourceId = 0
    var practiceAnalytics: PracticeAnalytics? = null
    // 是否预下载
    var preDownload = false
    var hWWatchData: HWWatchData.HWWatchPlayData? = null
    var uploadBean: UnifyUploadBean? = null

    // 统一的背景音乐路径
    var uniqueBackgroundMusicPath: String? = null

    /**
     * Left out of serialization, so after a round trip it is null and sessionLogoBitmap(action)
     * loads it again.
     */
    @Transient
    var sessionLogoBitmap: Bitmap? = null

    fun isSession() = resourceType == 1

    // 是否能流式播放 @param isMeditation 是否是bgm
    fun isSupportStreaming(isMeditation: Boolean = false): Boolean {
        return MeditationSessionMapper.isPlayable(isMeditation, meditation, actList)
    }

    // 检查当前课程是否可以使用远程文件播放
    // @param isMeditation 是否是bgm
    fun checkSessionSupportStreaming(isMeditation: Boolean = false): Boolean {
        return MeditationSessionMapper.hasRemoteMedia(isMeditation, meditation, actList)
    }

    /**
     * Runs action once the logo bitmap is settled: at once if already cached, otherwise after a
     * Fresco load on both success and failure, even when decoding throws. With an empty
     * sessionLogo it returns without ever calling action.
     */
    fun sessionLogoBitmap(action: () -> Unit) {
        if (TextUtils.isEmpty(sessionLogo)) return
        if (sessionLogoBitmap != null) {
            action()
            return
        }
        FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), sessionLogo, object : FrescoImageLoader2.FileLoadCallback {
            override fun onLoadSuccess(cacheFile: File) {
                try {
                    if (cacheFile.exists()) {
                        sessionLogoBitmap = FrescoImageLoader2.decodeFile(cacheFile.absolutePath)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                action()
            }

            override fun onLoadFail() {
                action()
            }
        })
    }

}
