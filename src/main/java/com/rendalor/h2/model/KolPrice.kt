/*
 * Maps snake_case JSON price keys onto properties through Gson annotations; every field defaults
 * to zero and the class is Serializable.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KolPrice(
    @SerializedName("kol_detail_page_price")
    val kolDetailPagePrice: Double = 0.0,
    @SerializedName("max_pay_points")
    val maxPayPoints: Int = 0,
    @SerializedName("original_price")
    val originalPrice: Double = 0.0,
    @SerializedName("price")
    val price: Double = 0.0
) : Serializable
