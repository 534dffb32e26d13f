package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.h2.util.UserUtil

/**
 * A click event of a page: the builder's values go out as one event's properties, by default as
 * "click_general" (as ClickAnalytics sends), or under the name given to report(event).
 */
class AnalyticsEvent private constructor(pageId: String, clickId: Int) {
    private val properties: JsonObject = JsonObject()

    init {
        properties.put("page_id", pageId)
        properties.put("click_id", clickId)
    }

    private fun set(name: String, value: Any?): AnalyticsEvent {
        properties.put(name, value)
        return this
    }

    fun setTitle(title: String): AnalyticsEvent = set("title", title)

    fun setPageName(pageName: String): AnalyticsEvent = set("page_name", pageName)

    fun setClickName(clickName: String): AnalyticsEvent = set("click_name", clickName)

    fun setSourceId(sourceId: Int): AnalyticsEvent = set("click_source_id", sourceId)

    fun setSourceType(sourceType: Int): AnalyticsEvent = set("click_source_type", sourceType)

    fun setLink(link: Any?): AnalyticsEvent = set("click_source_url", link?.toString())

    fun setTestVersionId(testVersionId: String): AnalyticsEvent = set("test_version_id", testVersionId)

    fun setUserType(userType: String): AnalyticsEvent = set("user_type", userType)

    fun setExtra(extra: String): AnalyticsEvent = set("pageinfo_extra", extra)

    fun label(label: String): AnalyticsEvent = set("label", label)

    fun content(content: String): AnalyticsEvent = set("content", content)

    fun relateType(relateType: String): AnalyticsEvent = set("relate_type", relateType)

    fun objId(objId: String): AnalyticsEvent = set("obj_id", objId)

    fun sessionId(sessionId: String): AnalyticsEvent = set("session_id", sessionId)

    fun reason(reason: String): AnalyticsEvent = set("reason", reason)

    fun report(event: String) {
        try {
            properties.put("vip_userinfo",
                    if (UserUtil.getCurrentUser() != null) "" + UserUtil.getCurrentUser().userType else "0")
            AnalyticsUtil.trackEvent(event, properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun report() = report("click_general")

    fun track() = report()

    fun send() = report()

    companion object {
        @JvmStatic
        fun create(pageId: String): AnalyticsEvent = AnalyticsEvent(pageId, 0)

        @JvmStatic
        fun create(clickId: Int): AnalyticsEvent = AnalyticsEvent("0", clickId)

        @JvmStatic
        fun create(pageId: String, clickId: Int): AnalyticsEvent = AnalyticsEvent(pageId, clickId)

        @JvmStatic
        fun create(pageId: String, pageInfo: String): AnalyticsEvent =
                AnalyticsEvent(pageId, 0).set("pageinfo", pageInfo)

        @JvmStatic
        fun create(pageId: String, clickId: Int, sourceId: String): AnalyticsEvent =
                AnalyticsEvent(pageId, clickId).set("click_source_id", sourceId)

        @JvmStatic
        fun click(pageId: String, clickId: Int): AnalyticsEvent = AnalyticsEvent(pageId, clickId)
    }
}
