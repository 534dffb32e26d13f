/*
 * Shows a non-cyclic number wheel of heights from 60 to 250 cm and writes the chosen value into
 * the shared PerfectTargetAb5LocalBean as info.height, mirroring it in valueText. The constructor
 * sizes the option container, fills the wheel and wires the back and next buttons. Later,
 * updateImage seeds a gender-based default once. The default and every wheel selection both go
 * through applyHeight, which keeps info.height, selectedValue and the label in step.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info10HeightBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.px

class HeightStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info10HeightBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    enableAnswerTrack: Boolean
) : QuestionStep(context, binding, info, listener, enableAnswerTrack) {

    /**
     * Starts at -1 to mark that no height has been applied yet; updateImage checks it, so the
     * gender default is set only on the first call and later calls keep the user's choice.
     */
    private var selectedValue = -1

    init {
        val focusChildParams = binding.optionContainer.layoutParams
        // When the isSw600 resource is true the container gets a fixed width of 480.px; otherwise
        // it stretches to the parent.
        focusChildParams.width = if (context.resources.getBoolean(R.bool.isSw600)) {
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
            // Wheel index i shows height 60 + i, so index 110 selects 170 and index 100 selects
            // 160, matching the defaults applied just below.
            binding.optionWheel.setCurrentItem(if (info.isMale()) 110 else 100)
            val defaultHeight = if (info.isMale()) 170 else 160
            selectedValue = defaultHeight
            applyHeight(defaultHeight)
        }
    }

    override fun getOptionText(): String {
        return info.height.toString() + " cm"
    }

    override fun getTitle(): String {
        return context.getString(R.string.select_your_height)
    }

    /**
     * Single path for every height change, whether from the default or from the wheel, so
     * info.height, selectedValue and valueText never disagree.
     */
    private fun applyHeight(height: Int) {
        info.height = height
        selectedValue = height
        binding.valueText.text = selectedValue.toString()
    }

    private fun initPicker() {
        val valueList = ArrayList<String>()
        // Builds 191 entries where index i holds 60 + i; the indices used in updateImage depend on
        // this start value.
        for (i in 60..250) {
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
                    applyHeight(value.toInt())
                } catch (_: NumberFormatException) {
                }
            }
        }
    }
}
