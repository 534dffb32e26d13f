/*
 * Builds block-level view, click and page-view events for a page id, with an optional block id
 * that the two-argument constructor sets. Setters fill a JSON object, and each track method passes
 * a fixed prefix to trackEvent, which folds the page id into one of a few event-name suffixes.
 * Only trackView checks the shared BlockCheck, so a view whose serialized properties match one
 * seen earlier is skipped for the rest of the process.
 */
package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.plugin.droidassist.LogTransform

class BlockAnalytics private constructor(pageId: Int) {
    private val properties: JsonObject = JsonObject()
    private val pageId: Int
    /**
     * Setters here accept null, and under org.json a null value removes the key, so passing null
     * undoes an earlier value.
     */
    fun setPageInfo(pageInfo: String?): BlockAnalytics {
        properties.put("pageinfo", pageInfo)
        return this
    }

    fun setPageInfoExtra(pageInfoExtra: String?): BlockAnalytics {
        properties.put("pageinfo_extra", pageInfoExtra)
        return this
    }

    fun setBlockContentDetail(blockContentDetail: String?): BlockAnalytics {
        properties.put("block_content_detail", blockContentDetail)
        return this
    }

    fun setBlockContentFrame(blockContentFrame: String?): BlockAnalytics {
        properties.put("block_content_frame", blockContentFrame)
        return this
    }

    fun setClickSourceId(clickSourceId: Int?): BlockAnalytics {
        properties.put("click_source_id", clickSourceId)
        return this
    }

    fun setClickSourceType(clickSourceType: Int?): BlockAnalytics {
        properties.put("click_source_type", clickSourceType)
        return this
    }

    fun setClickSourceUrl(clickSourceUrl: String?): BlockAnalytics {
        properties.put("click_source_url", clickSourceUrl)
        return this
    }

    fun setDyUserGroupSliceId(userGroupSliceId: Int?): BlockAnalytics {
        properties.put("dy_user_group_slice_id", userGroupSliceId)
        return this
    }

    fun trackView() {
        // Identical block views are reported only once
        if (!BlockCheck.instance.containsOrAdd(properties.toString())) {
            LogTransform.e("com.rendalor.h2.components.analytics.BlockAnalytics.eventView()", "BlockView",
                    properties.toString())
            trackEvent("total_block_view_")
        }
    }

    fun trackClick() {
        trackEvent("total_block_click_")
    }

    fun trackPageView() {
        trackEvent("total_pageview_")
    }

    private fun trackEvent(eventPrefix: String) {
        try {
            // Written on every send, overwriting any earlier value; trackView's duplicate check
            // has already read the properties before this line runs.
            properties.put("page_refer_id", -999)
            // The event suffix comes from pageId, for example 20003 sends
            // "total_block_click_20001", 10000 sends "total_block_click_10000", and any other id
            // such as 5 sends "total_block_click_0"; the page_id property still holds the real id.
            when (pageId) {
                10000 -> {
                    AnalyticsUtil.trackEvent(eventPrefix + pageId, properties)
                }
                20001, 20003, 20002 -> {
                    AnalyticsUtil.trackEvent(eventPrefix + "20001", properties)
                }
                20000 -> {
                    AnalyticsUtil.trackEvent(eventPrefix + "20000", properties)
                }
                else -> {
                    AnalyticsUtil.trackEvent(eventPrefix + "0", properties)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun create(pageId: Int): BlockAnalytics {
            return BlockAnalytics(pageId)
        }

        @JvmStatic
        fun create(pageId: Int, block: Int): BlockAnalytics {
            return BlockAnalytics(pageId, block)
        }
    }

    /**
     * Runs before the secondary constructor's body, so page_id is in place before block_id is
     * added.
     */
    init {
        properties.put("page_id", pageId)
        this.pageId = pageId
    }

    /**
     * Public, unlike the primary constructor, and reached by the two-argument create.
     */
    constructor(pageId: Int, block: Int) : this(pageId) {
        properties.put("block_id", block)
    }
}
