/*
 * Shows one training camp card image and handles its tap. A tap sends a block click event and then
 * jumps by the course's link. onPostBind sends a view event with the same fields, so each bind and
 * each tap both produce an event. The page id used by both events is fixed at construction from
 * sourceId.
 */
package com.rendalor.h2.ui.course.trainingcamp.adapter

import android.view.View
import com.rendalor.cn.components.fresco.FrescoImageLoader2
import com.rendalor.cn.databinding.ItemTrainingcampCardContentBinding
import com.rendalor.cn.model.bean.YogaJumpBean
import com.rendalor.cn.utils.CommonUtil
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.components.analytics.BlockAnalytics
import com.rendalor.h2.model.TcCardCourse

/*
* 训练营卡片子项ViewHolder
* */
class CardCourseViewHolder(itemView: View,
                           private val mModuleName: String,
                           sourceId: Int)
    : BasicViewHolder<TcCardCourse>(itemView) {

    /**
     * A sourceId of 0 selects 10005; any other value, such as 1, selects 10021.
     */
    private val pageId = if (sourceId == 0) 10005 else 10021
    private val binding = ItemTrainingcampCardContentBinding.bind(itemView)

    override fun bind2(course: TcCardCourse, position: Int) {

        FrescoImageLoader2.setImageUri(binding.ivCourses, course.image)

        // The listener is set again on every bind so the tap uses the currently bound course.
        ViewClickHelper.setOnClick(
            { v: View? -> onCourseClick(course, v) },
            binding.root
        )
    }

    /**
     * The event carries the module name, course.position as the frame, and link_content both
     * parsed as an id and raw as the URL. It is sent before the jump.
     */
    private fun onCourseClick(course: TcCardCourse, v: View?) {
        // 卡片分页事件埋点
        BlockAnalytics.create(pageId, 143)
            .setBlockContentDetail(mModuleName)
            .setBlockContentFrame("${course.position}")
            .setClickSourceId(CommonUtil.parseIntSafe(course.linkInfo.link_content))
            .setClickSourceType(course.linkInfo.link_type)
            .setClickSourceUrl(course.linkInfo.link_content)
            .trackClick()

        YogaJumpBean.jump(binding.root.context, course.linkInfo)
    }

    /**
     * Runs after the base post-bind on every bind, so rebinding the same course reports the view
     * again.
     */
    override fun onPostBind(course: TcCardCourse, position: Int) {
        super.onPostBind(course, position)
        // 卡片分页事件埋点
        BlockAnalytics.create(pageId, 143)
            .setBlockContentDetail(mModuleName)
            .setBlockContentFrame("${course.position}")
            .setClickSourceId(CommonUtil.parseIntSafe(course.linkInfo.link_content))
            .setClickSourceType(course.linkInfo.link_type)
            .setClickSourceUrl(course.linkInfo.link_content)
            .trackView()
    }
}
