/*
 * Overlay on the practice tab that steps through its guides. A tap on the plan guide gives way to
 * the calendar-bar guide, the wobbling home guide image closes on tap, and the intelligence guide
 * closes on tap or through its own callback. The caller shows each stage through the show methods.
 * Closing the calendar guide calls cancelTasks(17) and passes the tap on to the caller, while
 * closing the intelligence guide calls cancelTasks(19). rotationAnimator is started by
 * showHomeGuide, cancelled on hide or detach, and restarted on reattach if the image is still
 * visible.
 */
package com.rendalor.h2.ui.practice

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPracticeTabGuideBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.ui.course.session.TaskManager

/**
 * 练习 Tab 引导视图
 *
 * 显示练习 Tab 页面的引导内容，包括：
 * - 计划引导与日历栏目引导
 * - 首页引导图
 * - 智能锻炼引导
 */
class PracticeTabGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // ==================== 视图绑定 ====================

    private val binding: ViewPracticeTabGuideBinding

    // ==================== 动画 ====================

    /**
     * 首页引导图旋转动画
     */
    private val rotationAnimator: ObjectAnimator

    // ==================== 初始化 ====================

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_practice_tab_guide, this, true)
        binding = ViewPracticeTabGuideBinding.bind(view)

        // Ten keyframes over 1000 ms give nine steps of about 111 ms each. The image tilts 5° one
        // way, back, then 5° the other way within the first ~444 ms, and holds at 0 for the
        // remaining ~556 ms of each cycle.
        rotationAnimator = ObjectAnimator.ofFloat(
            binding.guideImage, View.ROTATION, 0f, 5f, 0f, -5f, 0f, 0f, 0f, 0f, 0f, 0f
        ).apply {
            // The animation repeats forever until hideHomeGuide or detaching from the window
            // cancels rotationAnimator.
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
        }

        // 第一步引导点击：切换到日历栏目引导
        binding.planGuide.bindClickTarget { onFirstGuideTap(it) }

        // 首页引导图点击：关闭引导
        ViewClickHelper.bindClick({ onHomeGuideTap(it) }, binding.guideImage)

        // 智能锻炼引导点击：关闭引导
        ViewClickHelper.bindClick({ onIntelligenceGuideTap(it) }, binding.intelligenceGuide)
    }

    // ==================== 点击处理 ====================

    private fun onFirstGuideTap(view: View) {
        // Only swaps the plan guide for the calendar guide; the calendar guide's own tap handler
        // is set in showPlanGuide, so that must have been called first.
        binding.planGuide.visibility = GONE
        binding.userCalendarGuide.visibility = VISIBLE
    }

    private fun onHomeGuideTap(view: View) {
        hideHomeGuide()
    }

    private fun onIntelligenceGuideTap(view: View) {
        hideIntelligenceGuide()
    }

    // ==================== 公共方法 - 首次引导显示 ====================

    /**
     * 显示首次引导视图
     *
     * @param calendarGuideTopMargin 日历栏目引导的顶部边距
     */
    fun showPlanGuide(
        calendarGuideTopMargin: Int,
        calendarBarGuideClickConsumer: ViewClickHelper.ClickConsumer<View>
    ) {
        binding.planGuide.visibility = VISIBLE
        binding.userCalendarGuide.setGuideMarginTop(calendarGuideTopMargin)
        // In order, this hides the calendar guide, cancels TaskManager tasks with id 17, and then
        // forwards the tapped view to the caller's consumer.
        binding.userCalendarGuide.bindClickTarget {
            binding.userCalendarGuide.visibility = GONE
            TaskManager.getInstance().cancelTasks(17)
            calendarBarGuideClickConsumer.accept(it)
        }
    }

    // ==================== 公共方法 - 首页引导 ====================

    /**
     * 显示首页引导图并开始动画
     */
    fun showHomeGuide() {
        binding.guideImage.visibility = VISIBLE
        rotationAnimator.start()
    }

    /**
     * 隐藏首页引导图
     */
    fun hideHomeGuide() {
        binding.guideImage.visibility = GONE
        rotationAnimator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the wobble after a detach cancelled it, but only while the home image is still
        // shown; the isStarted check keeps a running animation from being restarted at its first
        // frame.
        if (binding.guideImage.visibility == VISIBLE && !rotationAnimator.isStarted) {
            rotationAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here keeps the infinitely repeating animator from running on after the view
        // leaves the window.
        rotationAnimator.cancel()
        super.onDetachedFromWindow()
    }

    // ==================== 公共方法 - 智能锻炼引导 ====================

    /**
     * 显示智能锻炼引导
     */
    fun showIntelligenceGuide(duration: Int, schedulesCount: Int) {
        binding.intelligenceGuide.visibility = VISIBLE
        // This close callback and a direct tap on the guide both route to hideIntelligenceGuide,
        // so either path also calls cancelTasks(19).
        binding.intelligenceGuide.showGuideImage(duration, schedulesCount) { hideIntelligenceGuide() }
    }

    /**
     * 隐藏智能锻炼引导
     */
    fun hideIntelligenceGuide() {
        binding.intelligenceGuide.visibility = GONE
        TaskManager.getInstance().cancelTasks(19)
    }
}
