/*
 * Builds a "click_general" event. The factory stores the page id and click id, setters add
 * optional fields, and track adds the current user's type as vip_userinfo before sending through
 * AnalyticsUtil. The one-argument create uses page id "0". Errors during track are printed and the
 * event is dropped.
 */
package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.h2.util.UserUtil

/**
 * The init block converts pageId with toInt, so a page id that is not a number throws from create
 * itself, outside any catch.
 */
class ClickAnalytics private constructor(pageId: String, clickId: Int) {
    private val properties: JsonObject = JsonObject()
    fun setPageInfo(pageInfo: String): ClickAnalytics {
        properties.put("pageinfo", pageInfo)
        return this
    }

    fun setPageInfoExtra(pageInfo: String): ClickAnalytics {
        properties.put("pageinfo_extra", pageInfo)
        return this
    }

    fun setClickSourceId(clickSourceId: Int): ClickAnalytics {
        properties.put("click_source_id", clickSourceId)
        return this
    }

    fun setClickSourceUrl(sourceUrl: String): ClickAnalytics {
        properties.put("click_source_url", sourceUrl)
        return this
    }

    fun setClickSourceType(clickSourceType: Int): ClickAnalytics {
        properties.put("click_source_type", clickSourceType)
        return this
    }

    fun setClickSourceBlock(sourceBlock: String): ClickAnalytics {
        properties.put("click_source_block", sourceBlock)
        return this
    }

    fun setDyUserGroupSliceId(userGroupId: String): ClickAnalytics {
        properties.put("dy_user_group_slice_id",
                AnalyticsUtil.normalizeUserTypeGroup(userGroupId))
        return this
    }

    fun track() {
        try {
            // userType is turned into a string, so 2 becomes "2"; with no current user the value
            // is "0".
            properties.put("vip_userinfo",
                    if (UserUtil.getCurrentUser() != null) "" + UserUtil.getCurrentUser().userType else "0")
            AnalyticsUtil.trackEvent("click_general", properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun create(pageId: String, clickId: Int): ClickAnalytics {
            return ClickAnalytics(pageId, clickId)
        }

        @JvmStatic
        fun create(clickId: Int): ClickAnalytics {
            return ClickAnalytics("0", clickId)
        }
    }

    init {
        properties.put("page_id", pageId.toInt())
        properties.put("click_id", clickId)
    }
}
