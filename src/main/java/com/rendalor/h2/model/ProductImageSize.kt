/*
 * Holds a product image's width and height, both zero by default.
 */
package com.rendalor.h2.model

import java.io.Serializable

data class ProductImageSize(
    val width: Int = 0,
    val height: Int = 0
) : Serializable
