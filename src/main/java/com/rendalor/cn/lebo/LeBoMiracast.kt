/*
 * Wraps the LelinkSourceSDK singleton for casting media to nearby devices. Constructing the object
 * binds the SDK, and the bind callback sets the initialized flag. browse polls that flag on a
 * timer and starts device discovery once binding has succeeded, or gives up after a few tries. The
 * other methods forward listeners, connection, playback and pause/resume straight to the SDK.
 * release cancels any pending poll and unbinds the SDK.
 */
package com.rendalor.cn.lebo

import android.content.Context
import com.rendalor.plugin.droidassist.LogTransform
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.INewPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import java.util.Timer
import java.util.TimerTask

class LeBoMiracast(context: Context, appId: String, appSecret: String) {
    companion object {

    }

    private var timer: Timer? = null
    private var browseTask: TimerTask? = null
    /**
     * Written by the SDK bind callback and read from the timer thread in browse. It stays false
     * until binding reports success.
     */
    private var initialized = false

    init {
        init(context, appId, appSecret)
    }

    /**
     * Public, so it can re-bind. Each bind result overwrites initialized, including a false one.
     */
    fun init(context: Context, appId: String, appSecret: String) {
        LelinkSourceSDK.getInstance().bindSdk(context, appId, appSecret) {
            initialized = it
            LogTransform.d(
                "com.rendalor.cn.lebo.LeBoMiracast.init\$lambda-0(com.rendalor.cn.lebo.LeBoMiracast,boolean)",
                "LeBoMiracast",
                "init: $it"
            )
        }
    }

    fun setPlayerListener(playerListener: INewPlayerListener) {
        LelinkSourceSDK.getInstance()
            .setNewPlayListener(playerListener)
    }

    fun setBrowseListener(browserListener: IBrowseListener) {
        LelinkSourceSDK.getInstance().setBrowseResultListener(browserListener)
    }

    fun setConnectListener(connectListener: IConnectListener) {
        LelinkSourceSDK.getInstance()
            .setConnectListener(connectListener)
    }

    /**
     * Cancelling any earlier timer keeps a single poll running per browse call. count is local, so
     * every call gets a fresh set of retries.
     */
    fun browse() {
        timer?.cancel()
        timer = null
        var count = 0
        timer = Timer()
        // Ticks at 0, 200, 400, 600 and 800 ms. If binding has not succeeded by the fifth tick,
        // count reaches 5 and polling stops without browsing.
        browseTask = object : TimerTask() {
            override fun run() {
                LogTransform.d(
                    "com.rendalor.cn.lebo.LeBoMiracast\$browse\$1.run()",
                    "LeBoMiracast",
                    "run: ${timer}"
                )
                if (initialized) {
                    // Discovery starts once, and the timer is cancelled so later ticks do not
                    // start it again.
                    LelinkSourceSDK.getInstance().startBrowse()
                    timer?.cancel()
                } else {
                    count++
                    if (count >= 5)
                        timer?.cancel()
                }
            }
        }.also {
            timer?.schedule(
                it, 0, 200
            )

        }
    }

    fun connect(pInfo: LelinkServiceInfo) {
        LelinkSourceSDK.getInstance()
            .connect(pInfo)
    }

    /**
     * The type value is passed to LelinkPlayerInfo unchanged, so its meaning follows the SDK's
     * media type codes.
     */
    fun startPlay(url: String, type: Int) {
        val playerInfo = LelinkPlayerInfo()
        playerInfo.setType(type)
        playerInfo.setUrl(url)
        LelinkSourceSDK.getInstance()
            .startPlayMedia(playerInfo)
    }

    fun getConnectInfos(): List<LelinkServiceInfo> {
        return LelinkSourceSDK.getInstance().getConnectInfos()
    }

    fun resume() {
        LelinkSourceSDK.getInstance().resume()
    }

    fun pause() {
        LelinkSourceSDK.getInstance().pause()
    }

    fun stopPlay() {
        LelinkSourceSDK.getInstance().stopPlay()
    }

    fun release() {
        // Cancels a poll that may still be waiting for binding before the SDK is unbound.
        timer?.cancel()
        LelinkSourceSDK.getInstance().unBindSdk()
    }
}
