/*
 * Plan step of the practice tab guide: the root swallows taps with a no-op handler, and only the
 * step image runs the consumer that the owner passes to bindClickTarget.
 */
package com.rendalor.h2.ui.practice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPracticeTabGuidePlanBinding
import com.rendalor.cn.widget.ViewClickHelper

/**
 * 练习 Tab 计划引导视图
 *
 * 点击步骤图触发调用方传入的回调。
 */
class PracticeTabPlanGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewPracticeTabGuidePlanBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_practice_tab_guide_plan, this, true)
        binding = ViewPracticeTabGuidePlanBinding.bind(view)

        ViewClickHelper.bindClick({ onPlanGuideTap(it) }, binding.root)
    }

    private fun onPlanGuideTap(view: View) {
        // 拦截根视图点击，不做处理
    }

    /**
     * 绑定步骤图点击事件
     */
    fun bindClickTarget(consumer: ViewClickHelper.ClickConsumer<View>) {
        // Only planStepImage gets the consumer, which receives the tapped view; until this is
        // called, a tap on the image does nothing from this class.
        ViewClickHelper.bindClick(consumer, binding.planStepImage)
    }
}
