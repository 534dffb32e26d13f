/*
 * Pairs an advert image with its link and checks whether the image can be shown.
 */
package com.rendalor.h2.model

import com.rendalor.cn.model.bean.Link
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PaymentAdvert(
    @SerializedName("image_obj") val imageObj: Image = Image(),
    val link: Link = Link(),
) : Serializable {
    
    /**
     * Needs a non-empty URL and positive size; e.g. width 0 fails.
     */
    fun available(): Boolean = imageObj.url.isNotEmpty() && imageObj.width > 0 && imageObj.height > 0
}
