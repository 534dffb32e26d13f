/*
 * Asks a yes/no question with a gender-specific illustration and stores the answer in
 * info.pleasureRelax as 1 for yes or 0 for no. Unlike the other steps, either answer ends with
 * listener.submit instead of nextPage. The constructor sizes clOptionContainer, sets the image
 * from info.isMale() and wires the back, no and yes buttons. Each answer button goes through
 * saveAnswer, which stores the value and calls trackNext before submitting.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info14PleasureRelaxBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.px

class PleasureRelaxStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info14PleasureRelaxBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    enableAnswerTrack: Boolean
) : QuestionStep(context, binding, info, listener, enableAnswerTrack) {

    init {
        val focusChildParams = binding.clOptionContainer.layoutParams
        // When isSw600 is true the container width is fixed at 525.px, the same as
        // PerfectBodyStep; otherwise it matches the parent.
        focusChildParams.width = if (context.resources.getBoolean(R.bool.isSw600)) {
            525.px
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.clOptionContainer.layoutParams = focusChildParams

        updateImage()

        ViewClickHelper.setClickListener({ v: View ->
            when (v.id) {
                R.id.iv_pre_step -> listener.previousPage()
                R.id.tv_option_no -> {
                    // saveAnswer runs first, so info.pleasureRelax already holds this answer when
                    // submit is called.
                    saveAnswer(0)
                    listener.submit()
                }
                R.id.tv_option_yes -> {
                    saveAnswer(1)
                    listener.submit()
                }
                else -> {
                }
            }
        }, binding.ivPreStep, binding.tvOptionNo, binding.tvOptionYes)
    }

    override fun updateImage() {
        // Uses the image view named ivPerfectBody, choosing the male or female drawable from
        // info.isMale().
        binding.ivPerfectBody.setImageResource(
            if (info.isMale()) R.drawable.img_pleasure_relax_male else R.drawable.img_pleasure_relax_female
        )
    }

    override fun getOptionText(): String {
        // Only the value 1 gives the yes label; any other value gives the no label.
        return if (info.pleasureRelax == 1) "是" else "否"
    }

    override fun getTitle(): String {
        return context.getString(R.string.do_you_hope_pleasure_relax)
    }

    /**
     * Stores the answer, then calls trackNext; both answer buttons call it before submit.
     */
    private fun saveAnswer(value: Int) {
        info.pleasureRelax = value
        trackNext()
    }
}
