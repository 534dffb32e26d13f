/*
 * Describes an image by URL and pixel size, with its clickable hot zones.
 */
package com.rendalor.h2.model

import java.io.Serializable

data class Image(
    val url: String = "" /*图片*/,
    val width: Int = 0 /*宽*/,
    val height: Int = 0 /*高*/,
    val region: List<HotZone> = arrayListOf() /*热区*/,
) : Serializable
