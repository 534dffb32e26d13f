/*
 * Sends a "pageview_general" event for a numeric page id, with optional page info, action source
 * and user group. track adds two user fields at send time. o2_camp_userinfo is "1" only when the
 * user is logged in and the stored purchase flag is true. vip_userinfo comes from the current
 * user's type. A page id that is not a number throws from create, because init converts it with
 * toInt.
 */
package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil
import com.rendalor.h2.util.SpUtil
import com.rendalor.h2.util.UserUtil

class PageviewAnalytics private constructor(pageId: String) {
    private val properties: JsonObject = JsonObject()
    fun setPageInfo(pageInfo: String): PageviewAnalytics {
        properties.put("pageinfo", pageInfo)
        return this
    }

    fun setPageInfoExtra(pageInfoExtra: String): PageviewAnalytics {
        properties.put("pageinfo_extra", pageInfoExtra)
        return this
    }

    fun setActionSource(actionSource: Int): PageviewAnalytics {
        properties.put("action_source", actionSource)
        return this
    }

    fun setDyUserGroupSliceId(userGroupId: String): PageviewAnalytics {
        properties.put("dy_user_group_slice_id",
                AnalyticsUtil.normalizeUserTypeGroup(userGroupId))
        return this
    }

    fun track() {
        try {
            if (UserUtil.isLogin()) {
                // Read through SpUtil on each track call, with false as the default.
                val purchaseTrainingCamp = SpUtil.getBoolean("is_purchase_training_camp", false)
                properties.put("o2_camp_userinfo", if (purchaseTrainingCamp) "1" else "0")
            } else {
                properties.put("o2_camp_userinfo", "0")
            }
            // The user type becomes a string, so 3 gives "3"; with no current user the field is
            // "0".
            properties.put("vip_userinfo",
                    if (UserUtil.getCurrentUser() != null) "" + UserUtil.getCurrentUser().userType else "0")
            AnalyticsUtil.trackEvent("pageview_general", properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun create(pageId: String): PageviewAnalytics {
            return PageviewAnalytics(pageId)
        }
    }

    init {
        properties.put("page_id", pageId.toInt())
    }
}
