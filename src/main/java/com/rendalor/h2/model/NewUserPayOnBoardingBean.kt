/*
 * Describes a new-user payment onboarding offer parsed from JSON, carrying header content, a popup
 * flag, the offered products and countdown data.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * countDown is the only var, so only it can change after parsing, and headType defaults to 1, not
 * 0.
 */
data class NewUserPayOnBoardingBean(
    @SerializedName("head")
    val head: String = "",
    @SerializedName("head_type")
    val headType: Int = 1,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("is_popup")
    val isPopup: Int = 0,
    @SerializedName("product_list")
    val productList: List<ProductInfoBean> = arrayListOf(),
    @SerializedName("right_image")
    val rightImage: String = "",
    @SerializedName("count_down_text")
    val countDownText: String = "",
    @SerializedName("count_down")
    var countDown: Long = 0L
) : Serializable
