package com.rendalor.h2.components.analytics

import com.rendalor.cn.utils.AnalyticsUtil

/**
 * Exposure and click of a purchase module. The screen that leads to payment names where it comes
 * from with setScene and setSceneDetail (and the products it offers with withSkuCount); the payment
 * screen reads them back as its default source and module.
 */
class PurchaseModuleAnalytics private constructor(payScene: String, source: String) {
    private val properties: JsonObject = JsonObject()

    fun module(module: String): PurchaseModuleAnalytics {
        properties.put("module", module)
        return this
    }

    fun productCount(count: Int): PurchaseModuleAnalytics {
        properties.put("product_count", count)
        return this
    }

    fun productId(productId: String?): PurchaseModuleAnalytics {
        properties.put("product_id", productId ?: "")
        return this
    }

    fun moduleUiType(type: Int): PurchaseModuleAnalytics {
        properties.put("module_ui_type", type)
        return this
    }

    fun reportExposure() {
        report("purchase_module_exposure")
    }

    fun reportClick() {
        report("purchase_module_click")
    }

    private fun report(event: String) {
        try {
            AnalyticsUtil.trackEvent(event, properties)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        private var scene = 0
        private var sceneDetail = ""
        private var skuCount = 0

        @JvmStatic
        fun create(payScene: String, source: String): PurchaseModuleAnalytics {
            return PurchaseModuleAnalytics(payScene, source)
        }

        @JvmStatic
        fun setScene(scene: Int) {
            this.scene = scene
        }

        @JvmStatic
        fun setSceneDetail(detail: String) {
            sceneDetail = detail
        }

        @JvmStatic
        fun withSkuCount(count: Int) {
            skuCount = count
        }

        @JvmStatic
        fun defaultSource(): String = scene.toString()

        @JvmStatic
        fun defaultModule(): String = sceneDetail
    }

    init {
        properties.put("pay_scene", payScene)
        properties.put("source", source)
        if (skuCount > 0) properties.put("product_count", skuCount)
    }
}
