/*
 * Names a floating payment slot and holds the advert it shows.
 */
package com.rendalor.h2.model

import java.io.Serializable

data class PaymentFloating(
    val name: String = "",
    val ads: PaymentAdvert = PaymentAdvert(),
) : Serializable
