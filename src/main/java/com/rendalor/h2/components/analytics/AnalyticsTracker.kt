package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.h2.util.UserUtil

/**
 * A page view: sent as "pageview_general" with the page id, as PageviewAnalytics sends it.
 */
class AnalyticsTracker private constructor(pageId: String) {
    private val properties: JsonObject = JsonObject()

    init {
        properties.put("page_id", pageId)
    }

    fun track() {
        try {
            properties.put("vip_userinfo",
                    if (UserUtil.getCurrentUser() != null) "" + UserUtil.getCurrentUser().userType else "0")
            AnalyticsUtil.trackEvent("pageview_general", properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun report() = track()

    fun send() = track()

    companion object {
        @JvmStatic
        fun create(pageId: String): AnalyticsTracker = AnalyticsTracker(pageId)

        @JvmStatic
        fun pageView(pageId: String): AnalyticsTracker = AnalyticsTracker(pageId)
    }
}
