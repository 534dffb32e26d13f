/*
 * Asks a yes/no question with a gender-specific illustration, stores the answer in
 * info.perfectBody as 1 for yes or 0 for no, and moves on to the next page. The constructor sizes
 * the option container, sets the image through updateImage and wires the back, no and yes buttons.
 * Each answer button first saves through saveAnswer, which also calls trackNext, and only then
 * calls nextPage.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info13PerfectBodyBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.px

class PerfectBodyStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info13PerfectBodyBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    enableAnswerTrack: Boolean
) : QuestionStep(context, binding, info, listener, enableAnswerTrack) {

    init {
        val focusChildParams = binding.optionContainer.layoutParams
        // When isSw600 is true the container width is fixed at 525.px; otherwise it matches the
        // parent.
        focusChildParams.width = if (context.resources.getBoolean(R.bool.isSw600)) {
            525.px
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.optionContainer.layoutParams = focusChildParams

        // Sets the illustration from info.isMale() as soon as the step is built.
        updateImage()

        ViewClickHelper.setClickListener({ v: View ->
            when (v.id) {
                R.id.iv_pre_step -> listener.previousPage()
                R.id.tv_option_no -> {
                    saveAnswer(0)
                    listener.nextPage()
                }
                R.id.tv_option_yes -> {
                    saveAnswer(1)
                    listener.nextPage()
                }
                else -> {
                }
            }
        }, binding.preStepImage, binding.noOptionText, binding.yesOptionText)
    }

    override fun updateImage() {
        binding.perfectBodyImage.setImageResource(
            if (info.isMale()) R.drawable.img_perfect_body_male else R.drawable.img_perfect_body_female
        )
    }

    override fun getOptionText(): String {
        // Only the value 1 gives the yes label; any other value, including 0, gives the no label.
        return if (info.perfectBody == 1) "是" else "否"
    }

    override fun getTitle(): String {
        return context.getString(R.string.do_you_hope_perfect_body)
    }

    /**
     * Stores the answer before calling trackNext; both answer buttons rely on this before they
     * navigate.
     */
    private fun saveAnswer(value: Int) {
        info.perfectBody = value
        trackNext()
    }
}
