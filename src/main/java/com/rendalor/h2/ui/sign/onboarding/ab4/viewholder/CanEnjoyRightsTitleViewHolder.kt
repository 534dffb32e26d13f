/*
 * Colors the rights section title by membership: the base color when isFree is true, the VIP
 * button text color otherwise. The bound model is never read.
 */
package com.rendalor.h2.ui.sign.onboarding.ab4.viewholder

import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemNewUserOnBoardingCanEnjoyRightsTitleBinding
import com.rendalor.h2.basic.BasicAdapter

class CanEnjoyRightsTitleViewHolder(private val isFree: Boolean, private val binding: ItemNewUserOnBoardingCanEnjoyRightsTitleBinding) :
    BasicAdapter.BasicViewHolder<Any>(binding) {

    override fun bind2(model: Any?, position: Int) {
        if (context2 == null) return

        binding.title.setTextColor(context2.resources.getColor(if (isFree) R.color.yoga_base_color else R.color.btn_text_vip_color))
    }
}
