/*
 * Sends onboarding page-view and click events. Both share the gender, page info and scene set at
 * construction, plus an optional source URL. Companion helpers turn flags and codes into label
 * strings. Unlike the other builders here, the constructor is public, so create and direct
 * construction behave the same.
 */
package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil

class OnboardAnalytics(gender: String?, pageInfo: String?, scene: String?) {
    private val properties: JsonObject = JsonObject()
    /**
     * A null url removes the key under org.json rules.
     */
    fun setClickSourceUrl(url: String?): OnboardAnalytics {
        properties.put("click_source_url", url)
        return this
    }

    fun trackPageView() {
        try {
            AnalyticsUtil.trackEvent("onboard_pageview", properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun trackClick() {
        try {
            AnalyticsUtil.trackEvent("onboard_click", properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun getUnfinishedRegisterTip(backToHome: Boolean): String {
            // Returns a fixed message when backToHome is true and an empty string otherwise.
            return if (backToHome) "注册未完成，下次再启动" else ""
        }

        /** The onboarding pay page's step, told apart by whether it offers a skip button. */
        @JvmStatic
        fun getStepName(showJumpButton: Boolean): String {
            return if (showJumpButton) "onboard_pay_skippable" else "onboard_pay"
        }

        @JvmStatic
        fun getGenderLabel(gender: Int): String {
            // Any code other than 0 or 1, such as -1 or 2, gives an empty label.
            return when (gender) {
                0 -> "female"
                1 -> "male"
                else -> ""
            }
        }

        @JvmStatic
        fun create(gender: String?, pageInfo: String?, scene: String?): OnboardAnalytics {
            return OnboardAnalytics(gender, pageInfo, scene)
        }
    }

    /**
     * Null arguments leave their keys out of the payload, because org.json drops a key put with
     * null.
     */
    init {
        properties.put("gender", gender)
        properties.put("pageinfo", pageInfo)
        properties.put("scene", scene)
    }
}
