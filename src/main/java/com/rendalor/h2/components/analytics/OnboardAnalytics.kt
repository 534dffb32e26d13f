package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil

class OnboardAnalytics(gender: String?, pageInfo: String?, scene: String?) {
    private val properties: JsonObject = JsonObject()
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
            return if (backToHome) "注册未完成，下次再启动" else ""
        }

        @JvmStatic
        fun getGenderLabel(gender: Int): String {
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

    init {
        properties.put("gender", gender)
        properties.put("pageinfo", pageInfo)
        properties.put("scene", scene)
    }
}
