/*
 * Holds a QR image string with its width and height, defaulting to empty and zero, filled by Gson.
 */
package com.rendalor.cn.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QrImageIphoneBean(
        @SerializedName("height")
        val height: Int = 0,
        @SerializedName("image")
        val image: String = "",
        @SerializedName("width")
        val width: Int = 0
) : Serializable
