/*
 * Looks up a scene's A/B test style from a ScenesInfo cached in DataStore, and asks for fresh
 * scene data over HTTP.
 */
package com.rendalor.h2.model

import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest
import com.rendalor.h2.components.datastore.DataStore

object ScenesBean {
    const val SIGN = 35
    const val TOURIST = 36//游客

    const val SCENES_KEY = "APP_SCENES_KEY_"
    /**
     * 是否视为新的ABTEST版本
     */
    @JvmStatic
    fun isNewStyle(scenesId: Int): Boolean {
        // With no stored ScenesInfo for this id, the answer is false.
        return DataStore.instance.getObject(
            SCENES_KEY + scenesId,
            ScenesInfo::class.java
        )?.isNewStyle() ?: false
    }

    @JvmStatic
    fun refreshABTest(vararg scenesId: Int){
        YogaHttpCommonRequest.getScenesSelect(* scenesId)
    }
}
