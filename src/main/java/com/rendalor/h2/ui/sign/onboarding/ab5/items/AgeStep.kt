/*
 * Shows the age question as a wheel of ages 8 to 100. The chosen age is kept in a local field and
 * in the shared info bean, and shown in a text label. Scrolling the wheel calls onAgeSelected,
 * which parses the entry and passes it to setAge. Tapping next sends a click event carrying
 * getOptionText, then asks the navigator for the next page.
 */
package com.rendalor.h2.ui.sign.onboarding.ab5.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPerfectTargetAb5Info9AgeBinding
import com.rendalor.cn.model.bean.PerfectTargetAb5LocalBean
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.sign.onboarding.ab5.PerfectTargetNavigator
import com.rendalor.kotlin.extensions.dp

/**
 * 年龄问题页面。
 */
class AgeStep(
    private val context: Context,
    private val binding: ViewPerfectTargetAb5Info9AgeBinding,
    private val info: PerfectTargetAb5LocalBean,
    private val listener: PerfectTargetNavigator,
    private val isNewUser: Boolean
) : QuestionStep(context, binding, info, listener, isNewUser) {

    init {
        // Caps the option column at 480dp when the isSw600 resource is true, and lets it fill the
        // width otherwise.
        binding.llOptionContainer.layoutParams = binding.llOptionContainer.layoutParams.apply {
            width = if (context.resources.getBoolean(R.bool.isSw600)) 480.dp() else ViewGroup.LayoutParams.MATCH_PARENT
        }
        setupAgePicker()
        // Index 22 in the 8..100 list holds "30", so the wheel starts on the same age that setAge
        // stores next.
        binding.wvOption.currentItem = 22
        setAge(30)
        ViewClickHelper.bindClicks(::handleClick, binding.ivPreStep, binding.tvNextOption)
    }

    /**
     * Initializers run in textual order, so this runs after init and sets 30 again over the value
     * setAge stored there; info.age and the label keep what setAge wrote.
     */
    private var age = 30

    private fun handleClick(view: View) {
        when (view.id) {
            R.id.iv_pre_step -> listener.previousPage()
            R.id.tv_next_option -> {
                // Sent before moving on, with the currently stored age as the option text.
                trackNext()
                listener.nextPage()
            }
        }
    }

    private fun setAge(age: Int) {
        info.age = age
        this.age = age
        binding.tvValue.text = "${this.age}"
    }

    /**
     * 初始化年龄滚轮。
     */
    private fun setupAgePicker() {
        val list = ArrayList<String>()
        // 93 entries; entry index i holds age i + 8.
        for (i in 8..100) {
            list.add(i.toString())
        }
        binding.wvOption.adapter = ArrayWheelAdapter(list)
        binding.wvOption.setCyclic(false)
        binding.wvOption.setIsOptions(true)
        binding.wvOption.setTextSize(24f)
        binding.wvOption.setVisibleCount(7)
        binding.wvOption.setLineSpacingMultiplier(1.8f)
        binding.wvOption.setTextColorCenter(context.resources.getColor(R.color.cn_textview_theme_color))
        binding.wvOption.setTextColorOut(context.resources.getColor(R.color.cn_textview_theme_color))
        binding.wvOption.setOnItemSelectedListener { index -> onAgeSelected(list, index) }
    }

    /**
     * 更新年龄。
     */
    private fun onAgeSelected(valueList: ArrayList<String>, index: Int) {
        // An out-of-range index is ignored, and an entry that fails to parse leaves the age
        // unchanged.
        if (index in valueList.indices) {
            try {
                setAge(valueList[index].toInt())
            } catch (e: NumberFormatException) {
            }
        }
    }

    override fun getOptionText(): String = "${info.age}岁"

    override fun getTitle(): String = context.getString(R.string.select_your_age)
}
