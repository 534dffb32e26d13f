/*
 * Calendar-bar step of the practice tab guide. The root absorbs taps with a no-op handler, and the
 * calendarBarGuide view runs the consumer the owner supplies. setGuideMarginTop lets the owner
 * move calendarBar vertically.
 */
package com.rendalor.h2.ui.practice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPracticeTabGuideUserCalendarBinding
import com.rendalor.cn.widget.ViewClickHelper

/**
 * 练习 Tab 日历栏目引导视图
 *
 * 显示日历栏目的引导内容。
 */
class PracticeTabUserCalendarGuide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewPracticeTabGuideUserCalendarBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_practice_tab_guide_user_calendar, this, true)
        binding = ViewPracticeTabGuideUserCalendarBinding.bind(view)

        ViewClickHelper.bindClick({ onCalendarGuideTap(it) }, binding.root)
    }

    private fun onCalendarGuideTap(view: View) {
        // 拦截根视图点击，不做处理
    }

    /**
     * 绑定日历栏目点击事件
     */
    fun bindClickTarget(consumer: ViewClickHelper.ClickConsumer<View>) {
        // The tap target is calendarBarGuide, while setGuideMarginTop moves calendarBar; these are
        // separate views in the layout.
        ViewClickHelper.bindClick(consumer, binding.calendarBarGuide)
    }

    /**
     * 设置日历栏目的上边距
     */
    fun setGuideMarginTop(marginTop: Int) {
        // LayoutParams here resolves to ConstraintLayout.LayoutParams, so calendarBar must be a
        // direct child of a ConstraintLayout. The margin is in pixels as given, and setting the
        // params back triggers a relayout with it.
        val params = binding.calendarBar.layoutParams as LayoutParams
        params.topMargin = marginTop
        binding.calendarBar.layoutParams = params
    }
}
