package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil

/** Share events: the tap on a share way, and the result the platform gave (SharePlatform.action). */
class ShareAnalytics private constructor(refer: String) {
    private val properties: JsonObject = JsonObject()

    fun withShareWay(shareWay: String): ShareAnalytics {
        properties.put("share_way", shareWay)
        return this
    }

    fun withResult(result: Int): ShareAnalytics {
        properties.put("share_result", result)
        return this
    }

    fun trackShare() {
        track("share_click")
    }

    fun trackShareResult() {
        track("share_result")
    }

    private fun track(event: String) {
        try {
            AnalyticsUtil.trackEvent(event, properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun create(refer: String): ShareAnalytics {
            return ShareAnalytics(refer)
        }

        /** create under the name the share sheets use. */
        @JvmStatic
        fun setRefer(refer: String): ShareAnalytics {
            return ShareAnalytics(refer)
        }
    }

    init {
        properties.put("refer", refer)
    }
}
