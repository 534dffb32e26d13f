/*
 * Asks how far the user reaches toward the ground when standing, with three choices: fingertip,
 * finger or palm, stored as 1, 2 or 3. A tap stores the code and restyles the three options so
 * only the tapped one looks selected. It then sends the click event and moves to the next page,
 * while the back arrow only navigates back. updateImage picks the picture from the user's gender.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.dp

/**
 * 手按地页面。
 */
class HitGroundStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info8HitGoundWhenStandingBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    private val isNewUser: Boolean
) : QuestionStep(context, binding, info, listener, isNewUser) {

    init {
        // Uses the same width rule as the other steps: 480dp when isSw600 is true, full width
        // otherwise.
        binding.llOptionContainer.layoutParams = binding.llOptionContainer.layoutParams.apply {
            width = if (context.resources.getBoolean(R.bool.isSw600)) 480.dp() else ViewGroup.LayoutParams.MATCH_PARENT
        }
        updateImage()
        ViewClickHelper.bindClicks(::handleClick,
            binding.ivPreStep,
            binding.tvOptionFingertip,
            binding.tvOptionFinger,
            binding.tvOptionPalm
        )
    }

    private fun handleClick(view: View) {
        when (view.id) {
            R.id.iv_pre_step -> listener.previousPage()
            R.id.tv_option_fingertip -> {
                selectOption(1)
                listener.nextPage()
            }
            R.id.tv_option_finger -> {
                selectOption(2)
                listener.nextPage()
            }
            R.id.tv_option_palm -> {
                selectOption(3)
                listener.nextPage()
            }
        }
    }

    override fun updateImage() {
        binding.ivPracticeTime.setImageResource(
            if (info.isMale()) R.drawable.img_hit_ground_when_standing_male
            else R.drawable.img_hit_ground_when_standing_female
        )
    }

    override fun getOptionText(): String {
        // Code 1, and any value other than 2 or 3 such as one never set, maps to the fingertip
        // text.
        return when (info.hitGroundWhenStanding) {
            2 -> context.getString(R.string.finger_can)
            3 -> context.getString(R.string.palm_can)
            else -> context.getString(R.string.fingertip_cannot)
        }
    }

    override fun getTitle(): String = context.getString(R.string.can_hit_ground_when_standing)

    private fun selectOption(option: Int) {
        // Stored before trackNext, because the tracked option text is read back from this field.
        info.hitGroundWhenStanding = option
        styleOption(binding.tvOptionFingertip, option == 1)
        styleOption(binding.tvOptionFinger, option == 2)
        styleOption(binding.tvOptionPalm, option == 3)
        trackNext()
    }
}
