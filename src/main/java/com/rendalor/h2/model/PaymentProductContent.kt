/*
 * Serializable content for one payment product: images, a size, a style, a link and text, read
 * from snake_case JSON keys through Gson's SerializedName. Every field has a default.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * navImage and productImage are var, so they can be reassigned after parsing; the other fields
 * stay fixed once built.
 */
data class PaymentProductContent(
        @SerializedName("nav_image")
        var navImage: String = "",
        @SerializedName("product_image")
        var productImage: String = "",
        @SerializedName("product_select_image")
        val productSelectImage: String = "",
        @SerializedName("button_image")
        val buttonImage: String = "",
        @SerializedName("product_image_size")
        val productImageSize: ProductImageSize = ProductImageSize(),
        val style : Int = 0,
        val link:Link = Link(),
        val text: String = "",
) : Serializable
