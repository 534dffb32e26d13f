package com.rendalor.h2.ui.course.adapter

/**
 * Only the banner click and close callbacks must be implemented; onBannerShown is optional.
 */
interface WechatDiversionInteraction {
    fun onBannerShown() {}

    // Called when the diversion banner is clicked, before jumping to its link
    fun bindListeners()

    // Called when the close button of the diversion banner is clicked
    fun onDismiss3()
}
