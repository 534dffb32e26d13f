/*
 * Pre-sale flag and tip text read from is_pre_sale and pre_sale_tip, which default to false and an
 * empty string.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PreSale(
        @SerializedName("is_pre_sale")
        val isPreSale: Boolean = false,
        @SerializedName("pre_sale_tip")
        val preSaleTip: String = ""
) : Serializable
