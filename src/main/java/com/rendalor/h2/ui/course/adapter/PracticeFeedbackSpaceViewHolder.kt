/*
 * Draws a LoadMoreFlag row in one of two modes. When hasMore is true, only the "查看更多" text shows,
 * and tapping the row calls initViews and logs the click. When hasMore is false, the row is a
 * feedback header with an icon that starts writing feedback, and taps on the row are ignored. text
 * keeps the mode's label so the adapter can report it as an exposure.
 */
package com.rendalor.h2.ui.course.adapter

import android.view.View
import com.rendalor.cn.databinding.ItemSessionFeedbackTopicSpaceBinding
import com.rendalor.cn.widget.ViewClickHelper
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder

/**
 * 课程反馈 ---<查看更多>
 */
internal class PracticeFeedbackSpaceViewHolder(view: View, iPracticeFeedbackInteraction: TopicListener) :
    BasicViewHolder<Any>(view) {
    private val binding: ItemSessionFeedbackTopicSpaceBinding = ItemSessionFeedbackTopicSpaceBinding.bind(view)
    private val interaction: TopicListener
    var text: String = ""
        private set

    init {
        interaction = iPracticeFeedbackInteraction
    }

    override fun bind2(value: Any, position: Int) {
        val topicSpace = value as LoadMoreFlag
        // The label follows the mode, so exposure reports show which variant of the row was seen.
        text = if (topicSpace.hasMore) "查看更多" else "课程反馈"
        binding.moreText.visibility = if (topicSpace.hasMore) View.VISIBLE else View.GONE
        binding.spaceView.visibility = if (topicSpace.hasMore) View.GONE else View.VISIBLE
        binding.topicFeedbackIcon.visibility =
            if (topicSpace.hasMore) View.GONE else View.VISIBLE
        binding.feedbackText.visibility = if (topicSpace.hasMore) View.GONE else View.VISIBLE
        // The write-feedback icon is only visible in header mode, so this handler in practice
        // fires only there; it reports the adapter position as text.
        ViewClickHelper.bindClicks(
            ViewClickHelper.ClickConsumer<View> { v: View? ->
                interaction.onWriteFeedback()
                interaction.onItemClick(position.toString(), 0, "写反馈")
            }, binding.topicFeedbackIcon
        )
        ViewClickHelper.bindClicks(
            ViewClickHelper.ClickConsumer<View> { v: View? ->
                if (!topicSpace.hasMore) {
                    return@ClickConsumer
                }
                interaction.initViews()
                interaction.onItemClick("查看更多", 0, "查看更多")
            }, itemView
        )
    }
}
