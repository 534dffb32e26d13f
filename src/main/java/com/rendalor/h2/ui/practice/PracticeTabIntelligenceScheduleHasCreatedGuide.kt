/*
 * Guide shown over the practice tab for an intelligence schedule that already exists.
 * showGuideImage picks one of six drawables by duration and screen width and places it at the
 * given top margin. A tap anywhere on the root then calls the caller's close callback. Nothing is
 * shown or bound until showGuideImage is called.
 */
package com.rendalor.h2.ui.practice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ViewPracticeTabGuideIntelligenceScheduleHasCreatedBinding
import com.rendalor.cn.widget.ViewClickHelper

/**
 * 练习 Tab 智能锻炼已创建引导视图
 *
 * 显示练习 Tab 页面的已存在的智能锻炼的引导内容
 *
 */
class PracticeTabIntelligenceScheduleHasCreatedGuide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // ==================== 视图绑定 ====================

    private val binding: ViewPracticeTabGuideIntelligenceScheduleHasCreatedBinding

    // ==================== 初始化 ====================

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_practice_tab_guide_intelligence_schedule_has_created, this, true)
        binding = ViewPracticeTabGuideIntelligenceScheduleHasCreatedBinding.bind(view)
    }

    // ==================== 公共方法 - 引导显示 ====================

    /**
     * 显示引导图
     *
     * @param duration 取值 2、3 或其他，对应不同样式的引导图
     * @param topMargin 引导图的上边距
     * @param closeHasScheduleGuideView 点击根视图时回调
     */
    fun showGuideImage(duration: Int, topMargin: Int, closeHasScheduleGuideView: () -> Unit) {
        // isSw600 is a boolean resource, so its value follows the resource qualifiers of the
        // current configuration and selects pad or phone artwork.
        val isIs600Dp = context.resources.getBoolean(R.bool.isSw600)
        // duration 2 picks the middle image and 3 picks the high one; any other value, including 0
        // or a negative number, falls back to easy. For example, duration 3 with isSw600 true
        // gives the high_pad drawable.
        val guideImageId = when(duration) {
            2 -> if(isIs600Dp) R.drawable.img_your_intelligence_schedule_has_created_guide_middle_pad else R.drawable.img_your_intelligence_schedule_has_created_guide_middle_phone
            3 -> if(isIs600Dp) R.drawable.img_your_intelligence_schedule_has_created_guide_high_pad else R.drawable.img_your_intelligence_schedule_has_created_guide_high_phone
            else -> if(isIs600Dp) R.drawable.img_your_intelligence_schedule_has_created_guide_easy_pad else R.drawable.img_your_intelligence_schedule_has_created_guide_easy_phone
        }
        binding.guideImage.setImageResource(guideImageId)
        // The cast requires guideImage to be a direct child of a ConstraintLayout; assigning the
        // params back is what makes the new pixel margin take effect on the next layout.
        val params = binding.guideImage.layoutParams as LayoutParams
        params.topMargin = topMargin
        binding.guideImage.layoutParams = params
        // The whole root, not just the image, is the close target.
        ViewClickHelper.bindClick({ closeHasScheduleGuideView.invoke() }, binding.root)
    }
}
