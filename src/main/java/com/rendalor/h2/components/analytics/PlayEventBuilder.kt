package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.cn.utils.CommonUtil

/**
 * A video played on a page (the feed's advert video): sent as "play_mini_video" with the fields
 * PageActionTracker gives that event, plus the play's type (2 video) and status.
 */
class PlayEventBuilder private constructor(pageId: String, actionId: String, pageInfo: String, url: String) {
    private val properties: JsonObject = JsonObject()

    init {
        properties.put("page_id", CommonUtil.parseIntSafe(pageId))
        properties.put("action_id", actionId)
        properties.put("pageinfo", pageInfo)
        properties.put("action_url", url)
    }

    fun setType(type: Int): PlayEventBuilder {
        properties.put("play_type", type)
        return this
    }

    fun setStatus(status: Int): PlayEventBuilder {
        properties.put("play_status", status)
        return this
    }

    fun report() {
        try {
            AnalyticsUtil.trackPlayMiniVideo(properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun create(pageId: String, actionId: String?, pageInfo: String?, url: String?): PlayEventBuilder {
            return PlayEventBuilder(pageId, actionId ?: "", pageInfo ?: "", url ?: "")
        }
    }
}
