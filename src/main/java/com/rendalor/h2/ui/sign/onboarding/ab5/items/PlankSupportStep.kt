/*
 * Asks how long the user can hold a plank, with four buttons stored as codes 1 to 4 in
 * info.plank_support: almost impossible, within 30, 30 to 60, and more than 60 seconds. Each tap
 * saves its code, highlights that button and clears the other three, sends the click event, then
 * navigates forward. The back arrow navigates back without tracking. updateImage picks a male or
 * female illustration from info.isMale().
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info7PlankSupportBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.dp

/**
 * 平板支撑时长页。
 */
class PlankSupportStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info7PlankSupportBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    private val isNewUser: Boolean
) : QuestionStep(context, binding, info, listener, isNewUser) {

    init {
        binding.llOptionContainer.layoutParams = binding.llOptionContainer.layoutParams.apply {
            width = if (context.resources.getBoolean(R.bool.isSw600)) 480.dp() else ViewGroup.LayoutParams.MATCH_PARENT
        }
        updateImage()
        ViewClickHelper.bindClicks(::handleClick,
            binding.ivPreStep,
            binding.tvOptionAlmostImpossible,
            binding.tvOptionWithin30,
            binding.tvOption30_60,
            binding.tvOptionMoreThan60
        )
    }

    private fun handleClick(view: View) {
        when (view.id) {
            R.id.iv_pre_step -> listener.previousPage()
            // Each option branch saves and tracks inside selectOption, so the answer is already
            // stored when nextPage is called.
            R.id.tv_option_almost_impossible -> {
                selectOption(1)
                listener.nextPage()
            }
            R.id.tv_option_within_30 -> {
                selectOption(2)
                listener.nextPage()
            }
            R.id.tv_option_30_60 -> {
                selectOption(3)
                listener.nextPage()
            }
            R.id.tv_option_more_than_60 -> {
                selectOption(4)
                listener.nextPage()
            }
        }
    }

    override fun updateImage() {
        binding.ivPracticeTime.setImageResource(
            if (info.isMale()) R.drawable.img_plank_support_male
            else R.drawable.img_plank_support_female
        )
    }

    override fun getOptionText(): String {
        // Falls back to the almost-impossible text for code 1 and for any unknown value, e.g. 0 or
        // 5.
        return when (info.plank_support) {
            2 -> context.getString(R.string.time_within_30_second)
            3 -> context.getString(R.string.time_30_60_second)
            4 -> context.getString(R.string.time_more_than_60_second)
            else -> context.getString(R.string.almost_impossible)
        }
    }

    override fun getTitle(): String = context.getString(R.string.your_plank_support_time)

    private fun selectOption(option: Int) {
        info.plank_support = option
        // Exactly one button gets true; e.g. option 3 styles only the 30 to 60 button as selected.
        styleOption(binding.tvOptionAlmostImpossible, option == 1)
        styleOption(binding.tvOptionWithin30, option == 2)
        styleOption(binding.tvOption30_60, option == 3)
        styleOption(binding.tvOptionMoreThan60, option == 4)
        trackNext()
    }
}
