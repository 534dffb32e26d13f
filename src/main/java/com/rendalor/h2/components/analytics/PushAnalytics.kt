package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil

/**
 * Receipt and tap of a push message, local reminders included (they pass their own fixed id).
 */
class PushAnalytics private constructor(pushId: Int) {
    private val properties: JsonObject = JsonObject()

    fun withTitle(title: String?): PushAnalytics {
        properties.put("push_title", title ?: "")
        return this
    }

    fun withBody(body: String?): PushAnalytics {
        properties.put("push_body", body ?: "")
        return this
    }

    fun withChannel(channel: String?): PushAnalytics {
        properties.put("push_channel", channel ?: "")
        return this
    }

    fun withContent(content: String?): PushAnalytics {
        properties.put("push_content", content ?: "")
        return this
    }

    fun trackReceive() = track("push_receive")

    fun trackClick() = track("push_click")

    private fun track(event: String) {
        try {
            AnalyticsUtil.trackEvent(event, properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun create(pushId: Int): PushAnalytics {
            return PushAnalytics(pushId)
        }
    }

    init {
        properties.put("push_id", pushId)
    }
}
