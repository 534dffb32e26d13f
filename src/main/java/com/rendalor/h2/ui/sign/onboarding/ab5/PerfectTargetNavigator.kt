/*
 * Paging and submit actions implemented by the onboarding fragment.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5

interface PerfectTargetNavigator {
    fun nextPage()
    fun previousPage()
    fun submit()
}
