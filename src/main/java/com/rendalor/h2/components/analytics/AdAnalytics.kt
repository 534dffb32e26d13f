/*
 * Builds and sends one ad event. A factory fixes the page, resource type, ad id and frame, and
 * chainable setters add optional fields to a JSON object. track then adds the fixed fields and
 * hands everything to AnalyticsUtil. Before sending, a list kept in the companion checks whether
 * this user, page, ad and frame were already reported, so most events go out once per key while
 * the listed click and close events go out every time. Any failure inside track, including a page
 * id that is not a number, is printed and the event is dropped.
 */
package com.rendalor.h2.components.analytics

import android.text.TextUtils
import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.h2.util.UserUtil

class AdAnalytics private constructor(pageId: String, adResourceType: Int, adId: String) {
    private val properties: JsonObject = JsonObject()
    private val pageId: String
    private val adResourceType: Int
    private val adId: String
    /**
     * Stays 0 unless the four-argument create sets it, and it is part of the duplicate key.
     */
    private var frame = 0
    fun setAdPosition(adPosition: String): AdAnalytics {
        properties.put("ad_position", adPosition)
        return this
    }

    fun setAdPageType(adPageType: Int): AdAnalytics {
        properties.put("ad_page_type", adPageType)
        return this
    }

    fun setDetailTestId(detailTestId: String): AdAnalytics {
        properties.put("detail_test_id", detailTestId)
        return this
    }

    fun setDyUserGroupSliceId(userGroupSliceId: String): AdAnalytics {
        properties.put("dy_user_group_slice_id",
                AnalyticsUtil.normalizeUserTypeGroup(userGroupSliceId))
        return this
    }

    fun track(eventName: String) {
        try {
            // The check runs before any fixed field is written, so a suppressed call leaves
            // properties untouched.
            if (isDuplicate(pageId, adId, frame, eventName)) {
                return
            }
            // pageId is kept as a String but sent as an Int, so a value such as "12a" throws
            // NumberFormatException here, and the catch below swallows it.
            properties.put("page_id", pageId.toInt())
            properties.put("ad_resource_type", adResourceType)
            properties.put("", adId)
            properties.put("frame", frame)
            AnalyticsUtil.trackEvent(eventName, properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * One list for the whole process, shared by every instance; keys are only ever added, so a
         * repeat key stays suppressed until the process ends.
         */
        private val sentKeys = ArrayList<String>()

        @JvmStatic
        fun create(pageId: String, adResourceType: Int, adId: String): AdAnalytics {
            return create(pageId, adResourceType, adId, 0)
        }

        @JvmStatic
        fun create(pageId: String, adResourceType: Int, adId: String, frame: Int): AdAnalytics {
            return AdAnalytics(pageId, adResourceType, adId, frame)
        }

        private fun isDuplicate(pageId: String, adId: String, frame: Int, eventName: String): Boolean {
            if (TextUtils.equals(eventName, "click_operation_open_screen")
                    || TextUtils.equals(eventName, "click_operation_banner")
                    || TextUtils.equals(eventName, "close_operation_banner")
                    || TextUtils.equals(eventName, "click_operation_tips")
                    || TextUtils.equals(eventName, "close_operation_tips")
                    || TextUtils.equals(eventName, "click_operation_recommend")) {
                // Clicks and closes of operation slots are always reported
            } else {
                // Plain concatenation, for example uid "7", page "3", ad "12" and frame 0 give
                // "73120".
                val key = UserUtil.getUid() + pageId + adId + frame
                return if (sentKeys.contains(key)) {
                    true
                } else {
                    sentKeys.add(key)
                    false
                }
            }
            // Reached only for the listed event names, which are never recorded and never treated
            // as duplicates.
            return false
        }
    }

    /**
     * Runs the primary constructor and its init block first, then overrides frame.
     */
    private constructor(pageId: String, adResourceType: Int, adId: String, frame: Int) : this(pageId, adResourceType, adId) {
        this.frame = frame
    }

    init {
        this.pageId = pageId
        this.adResourceType = adResourceType
        this.adId = adId
    }
}
