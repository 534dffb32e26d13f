/*
 * Describes a payment module's style, floating advert and products, and checks them before
 * display.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PaymentModel(
    val id: String = "",
    val style: Int = 0,
    val floating: PaymentFloating = PaymentFloating(),
    @SerializedName("product_list") val productList: MutableList<ProductInfoBean> = arrayListOf(),
    val retrieve: PaymentRetrieve = PaymentRetrieve(),
) : Serializable {
    
    /**
     * Style 1 needs one product and style 2 at least two; e.g. style 3 or an empty id fails.
     */
    fun available(): Boolean {
        if (id.isEmpty()) return false
        if (style == 1 && productList.isEmpty()) return false
        if (style == 2 && productList.size < 2) return false
        // only styles 1 and 2 are supported
        return style == 1 || style == 2
    }
    
    fun isQuickPlay(): Boolean = style == 1
    
    /**
     * Style 1 gives 2; any other style gives 1.
     */
    fun moduleUiType(): Int = if (!isQuickPlay()) 1 else 2
}
