/*
 * Runs the downloads of a session strategy one after another. download() stores the strategy from
 * an IndexOnRegister, loads it and starts its first entry. This singleton then listens for
 * download events: each finished item starts the strategy's next one, and an error detaches the
 * listener. executeIntelligent re-sorts whichever strategy was last stored (or the default one)
 * and restarts from its first entry.
 */
package com.rendalor.h2.model

import com.rendalor.h2.components.download.DownloadListener2
import com.rendalor.h2.components.download.DownloadManager
import com.rendalor.h2.util.PersistenceUtils
import kotlin.jvm.JvmStatic

object DownloadSessionStrategyManager : DownloadListener2 {
    /**
     * Shared by both entry points and the listener callbacks; replaced on every download() call.
     */
    private var mSessionStrategy = DownloadSessionStrategy()

    /**
     * 注册完 判断是否有下载策略
     * 有:执行下载策略
     * 无:退出当前任务
     */
    @JvmStatic
    fun download(indexOnRegister: IndexOnRegister) {
        mSessionStrategy = indexOnRegister.downloadSessionStrategy
        mSessionStrategy.load()
        // Returns before the listener is registered, so an unavailable strategy gets no callbacks.
        if (!mSessionStrategy.available()) return
        DownloadManager.getInstance().addListener(this)
        // Only the first entry is started here; the remaining entries are started one at a time
        // from onProgress.
        DownloadManager.getInstance().startDownload(mSessionStrategy.downloadList[0].downloadWrapper)
    }

    /**
     * 智能规划完成后验证当前策略任务 是否需要切换
     */
    @JvmStatic
    fun executeIntelligent() {
        // With nothing in onIntelligent, the current order and the running download are left
        // untouched.
        if (mSessionStrategy.onIntelligent.isEmpty()) return
        //查找正在下载的任务
        val oldSessionInfo: DownloadSession? =
            mSessionStrategy.onStart.firstOrNull { it.downloadWrapper.isDownloading }
        // 暂停掉正在下载的任务
        if (oldSessionInfo?.downloadWrapper?.isDownloading == true) {
            // The running item is cancelled before the list is re-sorted and its new first entry
            // is started.
            DownloadManager.getInstance().cancelDownload(oldSessionInfo.downloadWrapper)
        }
        mSessionStrategy.sort()
        // Registers again because onProgress or onError may already have removed this listener.
        DownloadManager.getInstance().addListener(this)
        DownloadManager.getInstance().startDownload(mSessionStrategy.downloadList[0].downloadWrapper)
    }

    override fun onProgress(downloadWrapper: DownloadWrapper, progress: Int) {
        // Only exact completion moves the chain forward; every intermediate progress value is
        // ignored.
        if (progress != 100) return
        var info = "下载完成"
        info = info.plus(" 课程：").plus(downloadWrapper.resourceId)
        val nextSessionInfo = mSessionStrategy.next(downloadWrapper)
        if (nextSessionInfo == null) {
            info = info.plus(" 全部下载完成")
            // This flag is written only once the strategy has no next entry after a completed
            // item.
            PersistenceUtils.putBoolean("is_use_indexonregister", true)
            DownloadManager.getInstance().removeListener(this)
        } else {
            DownloadManager.getInstance().startDownload(nextSessionInfo.downloadWrapper)
        }
    }

    override fun onError(downloadWrapper: DownloadWrapper, errorCode: Int, extra: Long) {
        // Any error ends the chain: no further entries start until download or executeIntelligent
        // registers the listener again.
        DownloadManager.getInstance().removeListener(this)
    }
}
