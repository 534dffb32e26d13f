/*
 * Wraps a JSON goods list; isShow returns true only when that list holds at least one item.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LiveShopBean(
    @SerializedName("goods_list")
    val goodsList: List<GoodsBean> = emptyList()
) : Serializable {
    fun isShow(): Boolean {
        return goodsList.isNotEmpty()
    }

}
