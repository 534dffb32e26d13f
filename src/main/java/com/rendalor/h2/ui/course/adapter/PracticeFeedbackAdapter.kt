/*
 * Shows a mixed list of Topic items and LoadMoreFlag markers. getItemViewType gives markers type
 * 100, which selects the space holder; every other item gets the topic holder. Each time a holder
 * is attached, an exposure is reported. The space holder sends its label text with id 0. A topic
 * holder sends its position as text and its postId as an Int.
 */
package com.rendalor.h2.ui.course.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.rendalor.cn.R
import com.rendalor.h2.basic.BasicAdapter
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder

/**
 * 课程反馈
 */
class PracticeFeedbackAdapter(iPracticeFeedbackInteraction: TopicListener) : BasicAdapter<Any>() {
    private val interaction: TopicListener

    init {
        interaction = iPracticeFeedbackInteraction
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder<Any> {
        // Any type other than 100, including whatever super returns, gets the topic holder, and
        // that holder casts its item to Topic.
        return if (viewType == 100) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_session_feedback_topic_space, parent, false)
            PracticeFeedbackSpaceViewHolder(view, interaction)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_session_feedback_topic, parent, false)
            PracticeFeedbackViewHolder(view, interaction)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is LoadMoreFlag) {
            100
        } else super.getItemViewType(position)
    }

    override fun onViewAttached(holder: BasicViewHolder<Any>) {
        super.onViewAttached(holder)
        if (holder is PracticeFeedbackSpaceViewHolder) {
            interaction.onExposure(holder.text, 0)
        } else if (holder is PracticeFeedbackViewHolder) {
            // postId must be a decimal integer string; toInt throws NumberFormatException for
            // anything else, including the initial empty string.
            interaction.onExposure(holder.itemPosition.toString(), holder.postId.toInt())
        }
    }

    companion object
}
