/*
 * Describes a goods item that Gson builds from snake_case fields. It adds helpers for whether the
 * item can be ordered, its formatted sale price, and the product type code that payment uses.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.rendalor.kotlin.extensions.formatPrice
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter except buttonIsValid has a default, so Kotlin callers must always pass
 * buttonIsValid.
 */
data class GoodsBean(@SerializedName("goods_id") val goodsId: Int = 0,
                     @SerializedName("goods_img")val goodsImg: String = "",
                     @SerializedName("goods_type")val goodsType: Int = 0,
                     val link: Link = Link(),
                     @SerializedName("market_price") val marketPrice: Double = 0.0,
                     @SerializedName("sale_price") val salePrice: Double = 0.0,
                     val status: Int = 0,
                     @SerializedName("sub_title")val subTitle: String = "",
                     val title: String = "",
                     @SerializedName("button_is_valid")val buttonIsValid:Int) : Serializable {
    /**
     * 商品是否可以下单
     */
    fun isSale() = status == 1

    /**
     * 价格
     */
    fun getPrice() = formatPrice(salePrice)

    /**
     * 支付接口需要的商品类型
     */
    val payProductType: Int
        get() {
            // Types 1 and 2 pass through unchanged, 3 becomes 23, and any other value, including
            // the default 0, gives -1.
            return when (goodsType) {
                1 -> 1
                2 -> 2
                3 -> 23
                else -> -1
            }
        }
}
