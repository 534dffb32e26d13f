/*
 * Asks how long the user wants each practice to last, offering 20 to 30, 30 to 50 and over 50
 * minutes as codes 1, 2 and 3 in info.practiceTime. handleClick maps each button id to its code.
 * selectOption saves the code, updates the three button styles and tracks the click, and only then
 * is the navigator told to go forward. The image follows the user's gender.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info6PracticeTimeBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.dp

/**
 * 偏好练习时长页。
 */
class PracticeTimeStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info6PracticeTimeBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    private val isNewUser: Boolean
) : QuestionStep(context, binding, info, listener, isNewUser) {

    init {
        binding.llOptionContainer.layoutParams = binding.llOptionContainer.layoutParams.apply {
            // Width is 480dp when the isSw600 resource is true, otherwise match-parent.
            width = if (context.resources.getBoolean(R.bool.isSw600)) 480.dp() else ViewGroup.LayoutParams.MATCH_PARENT
        }
        updateImage()
        ViewClickHelper.bindClicks(::handleClick,
            binding.ivPreStep,
            binding.tvOption20_30,
            binding.tvOption30_50,
            binding.tvOptionMoreThan50
        )
    }

    private fun handleClick(view: View) {
        when (view.id) {
            R.id.iv_pre_step -> listener.previousPage()
            R.id.tv_option_20_30 -> {
                selectOption(1)
                listener.nextPage()
            }
            R.id.tv_option_30_50 -> {
                selectOption(2)
                listener.nextPage()
            }
            R.id.tv_option_more_than_50 -> {
                selectOption(3)
                listener.nextPage()
            }
        }
    }

    override fun updateImage() {
        binding.ivPracticeTime.setImageResource(
            if (info.isMale()) R.drawable.img_practice_time_male
            else R.drawable.img_practice_time_female
        )
    }

    override fun getOptionText(): String {
        // Unknown or unset codes read as the 20 to 30 minute text, the same as code 1.
        return when (info.practiceTime) {
            2 -> context.getString(R.string.time_30_50_minute)
            3 -> context.getString(R.string.time_more_than_50_minute)
            else -> context.getString(R.string.time_20_30_minute)
        }
    }

    override fun getTitle(): String = context.getString(R.string.you_hope_practice_time)

    private fun selectOption(option: Int) {
        info.practiceTime = option
        styleOption(binding.tvOption20_30, option == 1)
        styleOption(binding.tvOption30_50, option == 2)
        styleOption(binding.tvOptionMoreThan50, option == 3)
        // Runs last so getOptionText sees the code just stored; e.g. option 2 is tracked with the
        // 30 to 50 minute text.
        trackNext()
    }
}
