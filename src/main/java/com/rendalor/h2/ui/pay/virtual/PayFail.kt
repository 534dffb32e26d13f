/*
 * Describes a payment failure: its step code, whether it was a cancel, and an optional message.
 */
package com.rendalor.h2.ui.pay.virtual

data class PayFail(
    @PayFailStep 
    val payFailStep :Int,
    val payCancel: Boolean = false,
    val payFailMessage: String? = null)
