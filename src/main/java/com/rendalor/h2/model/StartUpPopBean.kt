package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only id, userGroupId, popup fields, updateTime and ruleList come from JSON keys; index and
 * showTime are mutable local fields not mapped to named JSON keys.
 */
data class StartUpPopBean(
    val id: String = "",
    @SerializedName("user_group_id") val userGroupId: Int = 0,
    @SerializedName("popup_which_time") val popupWhichTime: Int = 1,
    @SerializedName("popup_times") var popupTimes: Int = 1,
    @SerializedName("update_time") val updateTime: Long = 0,
    @SerializedName("rule_list") val ruleList: ArrayList<StepBean> = ArrayList(),
    var index: Int = 0,
    var showTime: Long = 0
) :
    Serializable {
    /**
     * One entry of ruleList; skuPaymentPage has no default and is nullable, so callers must pass
     * it and handle null.
     */
    class StepBean(
        val step: String = "",
        val link: Link = Link(),
        @SerializedName("is_bottom_display") val isBottomDisplay: Boolean = false,
        @SerializedName("bottom_img") val bottomImg: String = "",
        @SerializedName("count_down") var countDown: Long = 0,
        @SerializedName("display_days") val displayDays: Int = 1,
        @SerializedName("sku_payment_page") val skuPaymentPage: NewUserPayOnBoardingBean?,
    ) : Serializable

}
