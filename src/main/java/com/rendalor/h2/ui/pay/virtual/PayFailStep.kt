package com.rendalor.h2.ui.pay.virtual

/**
 * @Description 支付失败时的原因错误
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
annotation class PayFailStep
