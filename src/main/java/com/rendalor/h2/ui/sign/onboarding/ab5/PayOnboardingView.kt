/*
 * Receives the pay-onboarding presenter's results: parsed page data on success, or the error
 * message on failure.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

import com.rendalor.h2.basic.LifecycleView
import com.rendalor.h2.model.NewUserPayOnBoardingBean

/**
 * @Description: 引导支付页
 */
interface PayOnboardingView : LifecycleView {

    fun onPayOnboardingLoaded(data: NewUserPayOnBoardingBean)

    fun onPayOnboardingError(message: String?)

}
