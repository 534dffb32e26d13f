/*
 * Shows one intensive-video row: a text line with the number of linked videos and a horizontal
 * inner list of those videos. bind2 formats the count into the description and passes the same
 * list to the inner adapter. The inner adapter builds one IntensiveVideoViewInnerHolder per video.
 * Each inner holder reports to the same listener this holder was given.
 */
package com.rendalor.h2.ui.course.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rendalor.cn.R
import com.rendalor.cn.databinding.ItemPracticeIntensiveVideoBinding
import com.rendalor.h2.basic.BasicAdapter.BasicViewHolder
import com.rendalor.h2.model.PracticeIntensiveVideo
import java.util.Locale

/**
 * 强化视频列表展示
 */
internal class IntensiveVideoViewHolder(
    view: View, iPracticeIntensiveVideoInteraction: LinkVideoListener
) : BasicViewHolder<PracticeIntensiveVideo>(view) {
    private val binding: ItemPracticeIntensiveVideoBinding = ItemPracticeIntensiveVideoBinding.bind(view)
    private val interaction: LinkVideoListener = iPracticeIntensiveVideoInteraction
    /**
     * One inner adapter is created per holder and kept for its whole life; each bind2 replaces its
     * items instead of building a new adapter.
     */
    private val innerAdapter: PracticeIntensiveVideoInnerAdapter =
        PracticeIntensiveVideoInnerAdapter(iPracticeIntensiveVideoInteraction)

    init {
        binding.arrowsView.visibility = View.GONE
        // Nested scrolling is turned off so the horizontal inner list does not pass its scroll
        // events up to the outer list.
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = innerAdapter
    }

    override fun bind2(intensiveVideo: PracticeIntensiveVideo, position: Int) {
        binding.descView.text = String.format(
            Locale.CHINA, itemView.context.getString(R.string.session_plan_action_desc), intensiveVideo.linkVideoList.size
        )
        innerAdapter.setItems(intensiveVideo.linkVideoList)
    }
}
