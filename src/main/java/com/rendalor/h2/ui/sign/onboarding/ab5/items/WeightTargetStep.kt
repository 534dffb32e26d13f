/*
 * Lets the user pick a target weight from 14 kg up to the current weight set by the earlier step,
 * storing it in info.weightTarget. It also shows how many kilograms the target lies below the
 * current weight. The constructor only configures the wheel over a still-empty valueList. The
 * choices are filled in updateImage, because they depend on info.weightCurrent. valueList is
 * shared by the wheel adapter and the selection listener, so both index the same contents.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info12WeightTargetBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.px
import java.util.Locale

class WeightTargetStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info12WeightTargetBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    enableAnswerTrack: Boolean
) : QuestionStep(context, binding, info, listener, enableAnswerTrack) {

    private var selectedValue = -1
    /**
     * Cleared and refilled in place by initPicker rather than replaced, so the selection listener
     * set up in initTargetPicker, which captures this list, sees each new range.
     */
    private val valueList = ArrayList<String>()

    init {
        val focusChildParams = binding.optionContainer.layoutParams
        focusChildParams.width = if (context.resources.getBoolean(R.bool.isSw600)) {
            480.px
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.optionContainer.layoutParams = focusChildParams

        initTargetPicker()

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
        // Rebuilds on every call, so coming back after changing the current weight recomputes the
        // range and reselects the stored target.
        initPicker()
    }

    override fun getOptionText(): String {
        return info.weightTarget.toString() + " kg"
    }

    override fun getTitle(): String {
        return context.getString(R.string.select_your_weight_target)
    }

    /**
     * Called both when a stored target is reselected in initPicker and on every wheel move.
     */
    private fun applyTarget(target: Int) {
        info.weightTarget = target
        selectedValue = target
        binding.valueText.text = selectedValue.toString()

        // Targets come from a list that ends at weightCurrent, so the else branch covers a target
        // equal to it. For example, a current weight of 65 and a target of 60 show a loss of 5.
        if (target < info.weightCurrent) {
            binding.weightLossText.visibility = View.VISIBLE
            binding.weightLossText.text = String.format(
                Locale.CHINA,
                context.getString(R.string.weight_loss_kg),
                info.weightCurrent - target
            )
        } else {
            binding.weightLossText.visibility = View.GONE
        }
    }

    // rebuilds the choices up to the current weight and selects the stored target
    private fun initPicker() {
        val values = ArrayList<String>()
        // If weightCurrent is below 14 this range is empty and the wheel offers no choices.
        for (i in 14..info.weightCurrent) {
            values.add(i.toString())
        }

        var selectedIndex = -1
        // Values are unique, so at most one index matches. With current 65 and target 60 the list
        // has 52 entries and the match is at index 46.
        for (i in values.indices) {
            if (TextUtils.equals(info.weightTarget.toString(), values[i])) {
                selectedIndex = i
            }
        }

        valueList.clear()
        valueList.addAll(values)

        val adapter = ArrayWheelAdapter(valueList)
        binding.optionWheel.setAdapter(adapter)

        val params = binding.optionWheel.layoutParams
        // The wheel height is reset to 180.px on each rebuild.
        params.height = 180.px
        binding.optionWheel.layoutParams = params

        // When the stored target is outside the range, for example current 16 with default target
        // 11, nothing is selected and applyTarget is not called, so valueText and weightLossText
        // keep their previous content.
        if (selectedIndex != -1 && selectedIndex < values.size) {
            binding.optionWheel.setCurrentItem(selectedIndex)
            applyTarget(info.weightTarget)
        }
    }

    /**
     * Sets display options and the listener once; the adapter made here wraps valueList while it
     * is still empty, and initPicker later installs a new adapter over the filled list.
     */
    private fun initTargetPicker() {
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
                    applyTarget(value.toInt())
                } catch (_: NumberFormatException) {
                }
            }
        }
    }
}
