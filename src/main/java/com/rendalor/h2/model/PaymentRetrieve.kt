package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PaymentRetrieve(
        val style: Int = 0,
        @SerializedName("link_info")
        var linkInfo: MutableList<PaymentRetrieveContent> = mutableListOf(),
        var hot: Image = Image()
) : Serializable {

    // Style 1 needs exactly three links, style 2 needs a hot image url
    fun available() =
            when (style) {
                // Any count other than three, including an empty list, makes style 1 unavailable.
                1 -> linkInfo.size == 3
                // An empty hot url disables style 2; any unrecognised style yields false.
                2 -> hot.url.isNotEmpty()
                else -> false
            }
}
