/*
 * Shows a non-cyclic wheel of current weights from 19 to 150 kg and stores the choice in
 * info.weightCurrent, showing it in valueText. Each stored weight also resets info.weightTarget,
 * which the target-weight step later reads. The constructor sizes the container, fills the wheel
 * and wires the back and next buttons. updateImage seeds a gender-based default once, and both the
 * default and wheel moves go through applyWeight.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info11WeightCurrentBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.px

class WeightCurrentStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info11WeightCurrentBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    enableAnswerTrack: Boolean
) : QuestionStep(context, binding, info, listener, enableAnswerTrack) {

    /**
     * Stays -1 until a weight is applied; updateImage uses it so the default is set only once.
     */
    private var selectedValue = -1

    init {
        val focusChildParams = binding.optionContainer.layoutParams
        focusChildParams.width = if (context.resources.getBoolean(R.bool.isSw600)) {
            // When isSw600 is true the container width is fixed at 480.px; otherwise it matches
            // the parent.
            480.px
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.optionContainer.layoutParams = focusChildParams

        initPicker()

        ViewClickHelper.setClickListener({ v: View ->
            when (v.id) {
                R.id.iv_pre_step -> listener.previousPage()
                R.id.tv_next_option -> {
                    trackNext()
                    listener.nextPage()
                }
                else -> {
                }
            }
        }, binding.preStepImage, binding.nextOptionText)
    }

    override fun updateImage() {
        if (selectedValue == -1) {
            // Wheel index i shows 19 + i, so index 46 is 65 and index 31 is 50, matching the
            // default weights below.
            binding.optionWheel.setCurrentItem(if (info.isMale()) 46 else 31)
            val defaultWeight = if (info.isMale()) 65 else 50
            selectedValue = defaultWeight
            applyWeight(defaultWeight)
        }
    }

    override fun getOptionText(): String {
        return info.weightCurrent.toString() + " kg"
    }

    override fun getTitle(): String {
        return context.getString(R.string.select_your_weight_current)
    }

    /**
     * Runs for the default and for every wheel move, so each change overwrites any target set
     * earlier; e.g. picking 80 stores 80 as current and 75 as target.
     */
    private fun applyWeight(weight: Int) {
        info.weightCurrent = weight
        // the target weight defaults to 5 kg below the current one
        info.weightTarget = weight - 5
        selectedValue = weight
        binding.valueText.text = selectedValue.toString()
    }

    private fun initPicker() {
        val valueList = ArrayList<String>()
        // Builds 132 entries where index i holds 19 + i; the default indices in updateImage depend
        // on this start value.
        for (i in 19..150) {
            valueList.add(i.toString())
        }

        val adapter = ArrayWheelAdapter(valueList)
        binding.optionWheel.setAdapter(adapter)
        binding.optionWheel.setCyclic(false)
        binding.optionWheel.setIsOptions(true)
        binding.optionWheel.setTextSize(24f)
        binding.optionWheel.setVisibleCount(7)
        binding.optionWheel.setLineSpacingMultiplier(1.8f)
        binding.optionWheel.setTextColorCenter(context.resources.getColor(R.color.cn_textview_theme_color))
        binding.optionWheel.setTextColorOut(context.resources.getColor(R.color.cn_textview_theme_color))
        binding.optionWheel.setOnItemSelectedListener { index: Int ->
            if (index >= 0 && index < valueList.size) {
                try {
                    val value = valueList[index]
                    applyWeight(value.toInt())
                } catch (_: NumberFormatException) {
                }
            }
        }
    }
}
