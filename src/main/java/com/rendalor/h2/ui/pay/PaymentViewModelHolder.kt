package com.rendalor.h2.ui.pay

/**
 * The one PaymentViewModel that the screens of a purchase share when they are not of one activity
 * (the onboarding screen and the payment type sheet it opens): the first to ask makes it.
 */
object PaymentViewModelHolder {
    private var viewModel: PaymentViewModel? = null

    @JvmStatic
    fun obtain(): PaymentViewModel = viewModel ?: PaymentViewModel().also { viewModel = it }

    @JvmStatic
    fun getViewModel(): PaymentViewModel = obtain()
}
