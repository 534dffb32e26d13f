/*
 * Keeps two server-supplied session lists and a working queue, downloadList. load appends onStart,
 * while sort rebuilds the queue with onIntelligent first. available and next read only the queue,
 * so load or sort must run before them.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @desc : 动作 全量下载 智能下载 策略
 */
data class DownloadSessionStrategy(
    @SerializedName("on_start")
    val onStart: List<DownloadSession> = emptyList(),

    @SerializedName("on_intelligent")
    val onIntelligent: List<DownloadSession> = emptyList(),

    var downloadList: ArrayList<DownloadSession> = arrayListOf()
) : Serializable {

    fun available(): Boolean {
        return downloadList.isNotEmpty()
    }

    /**
     * Entries are matched by DownloadWrapper equality. If nothing matches, indexOf gives -1, so
     * next is 0 and the first entry is returned. From the last entry of three (index 2), next is 3
     * and null is returned.
     */
    fun next(downloadWrapper: DownloadWrapper): DownloadSession? {
        val downloadSession = downloadList.find {
            it.downloadWrapper == downloadWrapper
        }
        val current = downloadList.indexOf(downloadSession)
        val next = current + 1
        if (next in 0 until downloadList.size) {
            return downloadList[next]
        }
        return null
    }

    /**
     * 加载
     */
    fun load() {
        // Appends without clearing, so calling it twice duplicates the onStart entries.
        downloadList.addAll(onStart)
    }

    /**
     * 排序
     */
    fun sort() {
        // Clearing first keeps repeated calls from growing the queue; a session that is in both
        // lists still appears twice.
        downloadList.clear()
        downloadList.addAll(onIntelligent)// 推荐课程 优先
        downloadList.addAll(onStart)
    }

}
